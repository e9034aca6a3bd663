/*
 * Reports whether a WifiManager supports enhanced power reporting, calling it only when the
 * dispatcher's bucket check yields 1.
 */
package app.device;

import android.net.wifi.WifiManager;

public final class WifiEnhancedPowerReader {
    public static Object dispatchIsEnhancedPowerReporting(int bucket, Object... args) {
        if (bucket % (RandomSource.nextRandom() ^ 0x8ee9e238) != 1) return null;
        WifiManager wm = (WifiManager) args[0];
        return wm.isEnhancedPowerReportingSupported();
    }

    public static boolean isEnhancedPowerReportingSupported2(WifiManager wm) {
        // A failed check returns null, which throws NullPointerException when unboxed.
        return (boolean) dispatchIsEnhancedPowerReporting(107415, wm);
    }
}
