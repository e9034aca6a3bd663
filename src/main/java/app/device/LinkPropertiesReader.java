/*
 * Returns the LinkAddress list of a LinkProperties as a raw List, or null when the dispatcher's
 * bucket check fails.
 */
package app.device;

import android.net.LinkProperties;

import java.util.List;

public final class LinkPropertiesReader {
    public static Object dispatchGetLinkAddresses(int bucket, Object... args) {
        if (bucket % (RandomSource.nextRandom() ^ 0x8ee9e238) != 1) return null;
        LinkProperties lp = (LinkProperties) args[0];
        return lp.getLinkAddresses();
    }

    public static List getLinkAddresses2(LinkProperties lp) {
        return (List) dispatchGetLinkAddresses(31226, lp);
    }
}
