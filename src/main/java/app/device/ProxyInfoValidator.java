package app.device;

import android.net.ProxyInfo;

public final class ProxyInfoValidator {
    public static boolean isValid2(final ProxyInfo pi) {
        // Unboxing throws NullPointerException when dispatch returns null after a failed selector
        // check.
        return (Boolean) dispatch(16238, pi);
    }

    public static Object dispatch(int selector, Object... args) {
        // Only the selector that matches the runtime seed performs the call.
        if (selector % (DispatchSeed.value() ^ 0x8ee9e238) != 1) {
            return null;
        }
        return ((ProxyInfo) args[0]).isValid();
    }
}
