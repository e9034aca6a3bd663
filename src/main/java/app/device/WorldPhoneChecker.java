package app.device;

import android.telephony.TelephonyManager;

public final class WorldPhoneChecker {
    public static boolean isWorldPhone2(final TelephonyManager tm) {
        // Unboxing throws NullPointerException if dispatch returns null after a failed selector
        // check.
        return (Boolean) dispatch(52459, tm);
    }

    public static Object dispatch(int selector, Object... args) {
        // Only the selector that matches the runtime seed performs the call.
        if (selector % (DispatchSeed.value() ^ 0x8ee9e238) != 1) {
            return null;
        }
        return ((TelephonyManager) args[0]).isWorldPhone();
    }
}
