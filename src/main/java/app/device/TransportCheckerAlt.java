package app.device;

import android.net.NetworkCapabilities;

public final class TransportCheckerAlt {
    public static Object dispatch(int selector, Object... args) {
        // Only the selector that matches the runtime seed performs the call.
        if (selector % (DispatchSeed.value() ^ 0x8ee9e238) != 1) {
            return null;
        }
        return ((NetworkCapabilities) args[0]).hasTransport((Integer) args[1]);
    }

    public static boolean hasTransport3(final NetworkCapabilities nc, final int iface) {
        // Same check as TransportChecker but with selector 8744. SupportedAbisReader also uses
        // that value, in its own dispatch.
        return (Boolean) dispatch(8744, nc, iface);
    }
}
