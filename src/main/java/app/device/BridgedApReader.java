/*
 * Reports whether a WifiManager supports bridged access-point concurrency, calling it only when
 * the dispatcher's bucket check yields 1.
 */
package app.device;

import android.net.wifi.WifiManager;

public final class BridgedApReader {
    public static Object dispatchIsBridgedApConcurrency(int bucket, Object... args) {
        if (bucket % (RandomSource.nextRandom() ^ 0x8ee9e238) != 1) return null;
        WifiManager wm = (WifiManager) args[0];
        return wm.isBridgedApConcurrencySupported();
    }

    public static boolean isBridgedApConcurrencySupported2(WifiManager wm) {
        // A failed check returns null, which throws NullPointerException when unboxed to boolean.
        return (boolean) dispatchIsBridgedApConcurrency(94925, wm);
    }
}
