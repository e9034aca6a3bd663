/*
 * Casts an Object to Network, returning null when the dispatcher's bucket check is not 1.
 */
package app.device;

import android.net.Network;

public final class NetworkCaster {
    public static Object dispatchAsNetwork(int bucket, Object... args) {
        if (bucket % (RandomSource.nextRandom() ^ 0x8ee9e238) != 1) return null;
        Network network = (Network) args[0];
        return network;
    }

    public static Network asNetwork(Object obj) {
        return (Network) dispatchAsNetwork(41218, obj);
    }
}
