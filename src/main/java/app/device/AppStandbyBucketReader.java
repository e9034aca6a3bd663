/*
 * Reads the app's standby bucket from a UsageStatsManager through a dispatcher that returns null
 * unless bucket modulo (RandomSource.nextRandom() xor constant) equals 1.
 */
package app.device;

import android.app.usage.UsageStatsManager;

public final class AppStandbyBucketReader {
    public static Object dispatchGetAppStandbyBucket(int bucket, Object... args) {
        if (bucket % (RandomSource.nextRandom() ^ 0x8ee9e238) != 1) return null;
        UsageStatsManager manager = (UsageStatsManager) args[0];
        return manager.getAppStandbyBucket();
    }

    public static int getAppStandbyBucket2(UsageStatsManager manager) {
        // If the check fails, unboxing the null result throws NullPointerException.
        return (int) dispatchGetAppStandbyBucket(93676, manager);
    }
}
