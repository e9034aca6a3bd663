/*
 * Reads a Network's capabilities from a ConnectivityManager, doing the call only when the
 * dispatcher's bucket check gives 1.
 */
package app.device;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public final class NetworkCapsReader {
    public static Object dispatchGetNetworkCapabilities(int bucket, Object... args) {
        if (bucket % (RandomSource.nextRandom() ^ 0x8ee9e238) != 1) return null;
        ConnectivityManager cm = (ConnectivityManager) args[0];
        Network network = (Network) args[1];
        // The manager returns null for a network it does not know, which looks the same as a
        // failed check.
        return cm.getNetworkCapabilities(network);
    }

    public static NetworkCapabilities getNetworkCapabilities2(ConnectivityManager cm, Network network) {
        return (NetworkCapabilities) dispatchGetNetworkCapabilities(108664, cm, network);
    }
}
