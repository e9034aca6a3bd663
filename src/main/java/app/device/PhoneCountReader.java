/*
 * Returns the TelephonyManager's phone count through a gated dispatcher; a failed bucket check
 * makes the int unboxing throw NullPointerException.
 */
package app.device;

import android.telephony.TelephonyManager;

public final class PhoneCountReader {
    public static Object dispatchGetPhoneCount(int bucket, Object... args) {
        if (bucket % (RandomSource.nextRandom() ^ 0x8ee9e238) != 1) return null;
        TelephonyManager tm = (TelephonyManager) args[0];
        return tm.getPhoneCount();
    }

    public static int getPhoneCount2(TelephonyManager tm) {
        return (int) dispatchGetPhoneCount(93676, tm);
    }
}
