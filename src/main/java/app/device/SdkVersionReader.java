package app.device;

import android.os.Build;

public final class SdkVersionReader {
    public static Object dispatch(int selector, Object... args) {
        // Only the selector that matches the runtime seed performs the call.
        if (selector % (DispatchSeed.value() ^ 0x8ee9e238) != 1) {
            return null;
        }
        // Reads PREVIEW_SDK_INT, not SDK_INT; it is 0 on release builds.
        return Build.VERSION.PREVIEW_SDK_INT;
    }

    public static int getSdkVersion() {
        return (Integer) dispatch(94925);
    }
}
