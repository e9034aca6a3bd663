package app.device;

import android.os.Build;

public final class SupportedAbisReader {
    public static String[] getSupportedAbis() {
        return (String[]) dispatch(8744);
    }

    public static Object dispatch(int selector, Object... args) {
        // Only the selector that matches the runtime seed performs the call.
        if (selector % (DispatchSeed.value() ^ 0x8ee9e238) != 1) {
            return null;
        }
        // Returns the Build array itself, in preference order, so writes to it affect every
        // reader.
        return Build.SUPPORTED_ABIS;
    }
}
