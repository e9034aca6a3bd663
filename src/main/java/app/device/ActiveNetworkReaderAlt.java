package app.device;

import android.net.ConnectivityManager;
import android.net.Network;

public final class ActiveNetworkReaderAlt {
    public static Network getActiveNetwork3(final ConnectivityManager cm) {
        // Same call as ActiveNetworkReader under a different selector; results can differ only
        // through the selector check.
        return (Network) dispatch(43716, cm);
    }

    public static Object dispatch(int selector, Object... args) {
        // Only the selector that matches the runtime seed performs the call.
        if (selector % (DispatchSeed.value() ^ 0x8ee9e238) != 1) {
            return null;
        }
        return ((ConnectivityManager) args[0]).getActiveNetwork();
    }
}
