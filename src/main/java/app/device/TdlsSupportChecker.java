package app.device;

import android.net.wifi.WifiManager;

public final class TdlsSupportChecker {
    public static Object dispatch(int selector, Object... args) {
        // Only the selector that matches the runtime seed performs the call.
        if (selector % (DispatchSeed.value() ^ 0x8ee9e238) != 1) {
            return null;
        }
        return ((WifiManager) args[0]).isTdlsSupported();
    }

    public static boolean isTdlsSupported2(final WifiManager manager) {
        // The primitive return forces unboxing, which throws NullPointerException when dispatch
        // returns null.
        return (Boolean) dispatch(83684, manager);
    }
}
