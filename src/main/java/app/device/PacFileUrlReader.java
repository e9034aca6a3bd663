package app.device;

import android.net.ProxyInfo;
import android.net.Uri;

public final class PacFileUrlReader {
    public static Uri getPacFileUrl2(final ProxyInfo pi) {
        // Selector 28728 also drives RangeLowerReader; each dispatch evaluates it separately.
        return (Uri) dispatch(28728, pi);
    }

    public static Object dispatch(int selector, Object... args) {
        // Only the selector that matches the runtime seed performs the call.
        if (selector % (DispatchSeed.value() ^ 0x8ee9e238) != 1) {
            return null;
        }
        return ((ProxyInfo) args[0]).getPacFileUrl();
    }
}
