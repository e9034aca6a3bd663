/*
 * Removes a network callback from a ConnectivityManager through its own gated dispatch. A rejected
 * selector skips the removal without any error.
 */
package app.device;

import android.net.ConnectivityManager;

public final class NetworkCallbackUnregisterer2 {
    public static void unregisterCallback(final ConnectivityManager manager, final ConnectivityManager.NetworkCallback cb) {
        dispatch(78688, manager, cb);
    }

    public static Object dispatch(int selector, Object... args) {
        // Only the selector that matches the runtime seed performs the call.
        if (selector % (DispatchSeed.value() ^ 0x8ee9e238) != 1) {
            return null;
        }
        ((ConnectivityManager) args[0]).unregisterNetworkCallback((ConnectivityManager.NetworkCallback) args[1]);
        return null;
    }
}
