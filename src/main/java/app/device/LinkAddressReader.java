package app.device;

import android.net.LinkAddress;

import java.net.InetAddress;

public final class LinkAddressReader {
    public static InetAddress getAddress2(final LinkAddress la) {
        return (InetAddress) dispatch(51210, la);
    }

    public static Object dispatch(int selector, Object... args) {
        // Only the selector that matches the runtime seed performs the call.
        if (selector % (DispatchSeed.value() ^ 0x8ee9e238) != 1) {
            return null;
        }
        // Returns only the address, without the prefix length that the LinkAddress also carries.
        return ((LinkAddress) args[0]).getAddress();
    }
}
