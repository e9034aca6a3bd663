package app.device;

import android.hardware.camera2.CameraManager;

public final class CameraIdListReader {
    public static String[] getCameraIdList2(final CameraManager manager) {
        return (String[]) dispatch(33724, manager);
    }

    public static Object dispatch(int selector, Object... args) {
        // Wrapped in try so the checked CameraAccessException can leave a method that does not
        // declare it.
        try {
            // Only the selector that matches the runtime seed performs the call.
            if (selector % (DispatchSeed.value() ^ 0x8ee9e238) != 1) {
                return null;
            }
            return ((CameraManager) args[0]).getCameraIdList();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler accepts the throw.
        // The thrown exception keeps its own type.
        throw (T) thrown;
    }
}
