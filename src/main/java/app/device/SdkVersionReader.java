package app.device;

import android.os.Build;

public final class SdkVersionReader {
    public static Object dispatch(int selector, Object... args) {
        // Only the selector that matches the runtime seed performs the call.
        if (selector % (DispatchSeed.value() ^ 0x8ee9e238) != 1) {
            return null;
        }
        // Reads SDK_INT, the platform API level of the device.
        return Build.VERSION.SDK_INT;
    }

    public static int getSdkVersion() {
        return (Integer) dispatch(94925);
    }
}
