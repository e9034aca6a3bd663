/*
 * Asks a TelephonyManager whether data roaming is enabled, only when the dispatcher's bucket check
 * returns 1.
 */
package app.device;

import android.telephony.TelephonyManager;

public final class DataRoamingReader {
    public static Object dispatchIsDataRoaming(int bucket, Object... args) {
        if (bucket % (RandomSource.nextRandom() ^ 0x8ee9e238) != 1) return null;
        TelephonyManager tm = (TelephonyManager) args[0];
        return tm.isDataRoamingEnabled();
    }

    public static boolean isDataRoamingEnabled2(TelephonyManager tm) {
        // Unboxing throws NullPointerException if the check failed and null came back.
        return (boolean) dispatchIsDataRoaming(12491, tm);
    }
}
