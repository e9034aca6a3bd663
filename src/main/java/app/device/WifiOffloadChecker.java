package app.device;

import android.net.wifi.WifiManager;

public final class WifiOffloadChecker {
    public static Object dispatch(int selector, Object... args) {
        // Only the selector that matches the runtime seed performs the call.
        if (selector % (DispatchSeed.value() ^ 0x8ee9e238) != 1) {
            return null;
        }
        return ((WifiManager) args[0]).isPreferredNetworkOffloadSupported();
    }

    public static boolean isPreferredNetworkOffloadSupported2(final WifiManager manager) {
        // Unboxing the result throws NullPointerException if the selector check fails and dispatch
        // returns null.
        return (Boolean) dispatch(63700, manager);
    }
}
