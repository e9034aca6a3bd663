/*
 * Returns a Range's upper bound as a raw Comparable, or null when the dispatcher's bucket check
 * fails.
 */
package app.device;

import android.util.Range;

public final class RangeUpperReader {
    public static Object dispatchGetUpper(int bucket, Object... args) {
        if (bucket % (RandomSource.nextRandom() ^ 0x8ee9e238) != 1) return null;
        Range<?> range = (Range<?>) args[0];
        return range.getUpper();
    }

    public static Comparable getUpper2(Range range) {
        return (Comparable) dispatchGetUpper(16238, range);
    }
}
