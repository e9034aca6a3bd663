/*
 * Reports whether the PowerManager has power-save mode on, through a dispatcher that returns null
 * on a failed bucket check.
 */
package app.device;

import android.os.PowerManager;

public final class PowerSaveReader {
    public static Object dispatchIsPowerSaveMode(int bucket, Object... args) {
        if (bucket % (RandomSource.nextRandom() ^ 0x8ee9e238) != 1) return null;
        PowerManager pm = (PowerManager) args[0];
        return pm.isPowerSaveMode();
    }

    public static boolean isPowerSaveMode2(PowerManager pm) {
        return (boolean) dispatchIsPowerSaveMode(52459, pm);
    }
}
