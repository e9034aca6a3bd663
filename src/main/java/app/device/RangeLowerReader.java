package app.device;

import android.util.Range;

public final class RangeLowerReader {
    public static Comparable getLower2(final Range range) {
        return (Comparable) dispatch(28728, range);
    }

    public static Object dispatch(int selector, Object... args) {
        // Only the selector that matches the runtime seed performs the call.
        if (selector % (DispatchSeed.value() ^ 0x8ee9e238) != 1) {
            return null;
        }
        // getLower returns the inclusive lower bound. Because the Range is raw, the result is a
        // plain Comparable.
        return ((Range) args[0]).getLower();
    }
}
