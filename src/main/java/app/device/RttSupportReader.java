/*
 * Reports whether a WifiManager supports device-to-access-point RTT, calling it only when the
 * dispatcher's bucket check yields 1.
 */
package app.device;

import android.net.wifi.WifiManager;

public final class RttSupportReader {
    public static Object dispatchIsDeviceToApRtt(int bucket, Object... args) {
        if (bucket % (RandomSource.nextRandom() ^ 0x8ee9e238) != 1) return null;
        WifiManager wifiManager = (WifiManager) args[0];
        return wifiManager.isDeviceToApRttSupported();
    }

    public static boolean isDeviceToApRttSupported2(WifiManager wifiManager) {
        // A failed check returns null, and unboxing it throws NullPointerException.
        return (boolean) dispatchIsDeviceToApRtt(79937, wifiManager);
    }
}
