package app.device;

import android.net.ConnectivityManager;
import android.net.Network;

public final class ActiveNetworkReader {
    public static Network getActiveNetwork2(final ConnectivityManager cm) {
        return (Network) dispatch(3748, cm);
    }

    public static Object dispatch(int selector, Object... args) {
        // Only the selector that matches the runtime seed performs the call.
        if (selector % (DispatchSeed.value() ^ 0x8ee9e238) != 1) {
            return null;
        }
        // getActiveNetwork returns null when there is no default network, so callers must handle
        // null either way.
        return ((ConnectivityManager) args[0]).getActiveNetwork();
    }
}
