/*
 * Fetches the NetworkCapabilities of a Network from a ConnectivityManager through a gated
 * dispatcher, passing the manager and network as args[0] and args[1].
 */
package app.device;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public final class NetworkCapsAccessor {
    public static Object dispatchGetNetworkCapabilities(int bucket, Object... args) {
        if (bucket % (RandomSource.nextRandom() ^ 0x8ee9e238) != 1) return null;
        ConnectivityManager connectivityManager = (ConnectivityManager) args[0];
        Network network = (Network) args[1];
        // Null comes back both when the bucket check fails and when the manager knows no
        // capabilities for that network.
        return connectivityManager.getNetworkCapabilities(network);
    }

    public static NetworkCapabilities getNetworkCapabilities3(ConnectivityManager connectivityManager, Network network) {
        return (NetworkCapabilities) dispatchGetNetworkCapabilities(104917, connectivityManager, network);
    }
}
