/*
 * Casts an Object to android.util.Range, returning null when the bucket check fails.
 */
package app.device;

import android.util.Range;

public final class RangeCaster {
    public static Object dispatchAsRange(int bucket, Object... args) {
        if (bucket % (RandomSource.nextRandom() ^ 0x8ee9e238) != 1) return null;
        Range<?> range = (Range<?>) args[0];
        return range;
    }

    public static Range asRange(Object obj) {
        return (Range) dispatchAsRange(113660, obj);
    }
}
