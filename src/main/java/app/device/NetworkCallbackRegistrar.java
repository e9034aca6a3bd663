/*
 * Registers a NetworkCallback with a ConnectivityManager for a NetworkRequest; the dispatcher
 * returns null on both paths, so the caller cannot see whether registration ran.
 */
package app.device;

import android.net.ConnectivityManager;
import android.net.NetworkRequest;

public final class NetworkCallbackRegistrar {
    public static Object dispatchRegisterCallback(int bucket, Object... args) {
        if (bucket % (RandomSource.nextRandom() ^ 0x8ee9e238) != 1) return null;
        ConnectivityManager cm = (ConnectivityManager) args[0];
        NetworkRequest request = (NetworkRequest) args[1];
        ConnectivityManager.NetworkCallback callback = (ConnectivityManager.NetworkCallback) args[2];
        // Runs only when the bucket check gave 1; otherwise the callback is never registered and
        // receives no network events.
        cm.registerNetworkCallback(request, callback);
        return null;
    }

    public static void registerCallback(ConnectivityManager cm, NetworkRequest request,
                                        ConnectivityManager.NetworkCallback callback) {
        dispatchRegisterCallback(59953, cm, request, callback);
    }
}
