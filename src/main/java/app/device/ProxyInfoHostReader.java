package app.device;

import android.net.ProxyInfo;

public final class ProxyInfoHostReader {
    public static String getHost2(final ProxyInfo pi) {
        // Returns null whenever the selector check in dispatch fails.
        return (String) dispatch(6246, pi);
    }

    public static Object dispatch(int selector, Object... args) {
        // Only the selector that matches the runtime seed performs the call.
        if (selector % (DispatchSeed.value() ^ 0x8ee9e238) != 1) {
            return null;
        }
        return ((ProxyInfo) args[0]).getHost();
    }
}
