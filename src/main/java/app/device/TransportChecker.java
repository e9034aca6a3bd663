package app.device;

import android.net.NetworkCapabilities;

public final class TransportChecker {
    public static boolean hasTransport2(final NetworkCapabilities nc, final int iface) {
        // The int is boxed into args and unboxed in dispatch. A failed selector check makes the
        // Boolean unboxing throw.
        return (Boolean) dispatch(23732, nc, iface);
    }

    public static Object dispatch(int selector, Object... args) {
        // Only the selector that matches the runtime seed performs the call.
        if (selector % (DispatchSeed.value() ^ 0x8ee9e238) != 1) {
            return null;
        }
        return ((NetworkCapabilities) args[0]).hasTransport((Integer) args[1]);
    }
}
