/*
 * Unregisters a ConnectivityManager network callback through the gated dispatch. When the gate
 * fails, the call is skipped silently, so any registration stays in place and the caller gets no
 * signal.
 */
package app.device;

import android.net.ConnectivityManager;

public final class NetworkCallbackUnregisterer {
    public static void unregisterCallback(final ConnectivityManager manager, final ConnectivityManager.NetworkCallback cb) {
        dispatch(63700, manager, cb);
    }

    public static Object dispatch(int selector, Object... args) {
        // Only the selector that matches the runtime seed performs the call.
        if (selector % (DispatchSeed.value() ^ 0x8ee9e238) != 1) {
            return null;
        }
        ((ConnectivityManager) args[0]).unregisterNetworkCallback((ConnectivityManager.NetworkCallback) args[1]);
        // unregisterNetworkCallback returns nothing, so a successful call also ends in null.
        return null;
    }
}
