/*
 * Casts an Object to ConnectivityManager.NetworkCallback and returns the same reference if the
 * dispatcher's bucket check yields 1, else null; an object of another type throws
 * ClassCastException.
 */
package app.device;

import android.net.ConnectivityManager;

public final class NetworkCallbackCaster {
    public static Object dispatchAsNetworkCallback(int bucket, Object... args) {
        if (bucket % (RandomSource.nextRandom() ^ 0x8ee9e238) != 1) return null;
        ConnectivityManager.NetworkCallback callback = (ConnectivityManager.NetworkCallback) args[0];
        return callback;
    }

    public static ConnectivityManager.NetworkCallback asNetworkCallback(Object obj) {
        return (ConnectivityManager.NetworkCallback) dispatchAsNetworkCallback(104917, obj);
    }
}
