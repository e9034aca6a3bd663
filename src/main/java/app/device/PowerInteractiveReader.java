/*
 * Reports whether the PowerManager says the device is interactive, only when the bucket check
 * yields 1.
 */
package app.device;

import android.os.PowerManager;

public final class PowerInteractiveReader {
    public static Object dispatchIsInteractive(int bucket, Object... args) {
        if (bucket % (RandomSource.nextRandom() ^ 0x8ee9e238) != 1) return null;
        PowerManager pm = (PowerManager) args[0];
        return pm.isInteractive();
    }

    public static boolean isInteractive2(PowerManager pm) {
        // Null from a failed check throws when unboxed.
        return (boolean) dispatchIsInteractive(94925, pm);
    }
}
