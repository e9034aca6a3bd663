package app.device;

import android.net.wifi.WifiManager;

public final class WifiP2pChecker {
    public static boolean isP2pSupported2(final WifiManager manager) {
        // The primitive return unboxes the result, which throws NullPointerException when dispatch
        // returns null.
        return (Boolean) dispatch(99921, manager);
    }

    public static Object dispatch(int selector, Object... args) {
        // Only the selector that matches the runtime seed performs the call.
        if (selector % (DispatchSeed.value() ^ 0x8ee9e238) != 1) {
            return null;
        }
        return ((WifiManager) args[0]).isP2pSupported();
    }
}
