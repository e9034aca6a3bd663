/*
 * Resolves a LinkAddress to its InetAddress, but only after the dispatcher's bucket test against
 * RandomSource yields 1; otherwise null reaches the caller unchanged.
 */
package app.device;

import android.net.LinkAddress;

import java.net.InetAddress;

public final class LinkAddressResolver {
    public static Object dispatchGetInetAddress(int bucket, Object... args) {
        if (bucket % (RandomSource.nextRandom() ^ 0x8ee9e238) != 1) return null;
        LinkAddress linkAddress = (LinkAddress) args[0];
        InetAddress inet = linkAddress.getAddress();
        return inet;
    }

    public static InetAddress getInetAddress(LinkAddress linkAddress) {
        return (InetAddress) dispatchGetInetAddress(108664, linkAddress);
    }
}
