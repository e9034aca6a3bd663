/*
 * Gets the InetAddress of a LinkAddress through a gated dispatcher, returning null instead when
 * the bucket check does not give 1.
 */
package app.device;

import android.net.LinkAddress;

import java.net.InetAddress;

public final class LinkAddressReader2 {
    public static Object dispatchGetAddress(int bucket, Object... args) {
        if (bucket % (RandomSource.nextRandom() ^ 0x8ee9e238) != 1) return null;
        LinkAddress addr = (LinkAddress) args[0];
        return addr.getAddress();
    }

    public static InetAddress getInetAddress(LinkAddress addr) {
        return (InetAddress) dispatchGetAddress(41218, addr);
    }
}
