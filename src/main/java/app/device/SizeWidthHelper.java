package app.device;

import android.util.Size;

public final class SizeWidthHelper {
    public static int getWidth3(final Size size) {
        // Same as SizeWidthReader.getWidth2 under selector 108664; a failed check throws on
        // unboxing.
        return (Integer) dispatch(108664, size);
    }

    public static Object dispatch(int selector, Object... args) {
        // Only the selector that matches the runtime seed performs the call.
        if (selector % (DispatchSeed.value() ^ 0x8ee9e238) != 1) {
            return null;
        }
        return ((Size) args[0]).getWidth();
    }
}
