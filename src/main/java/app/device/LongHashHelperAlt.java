package app.device;

public final class LongHashHelperAlt {
    public static int hashLong(final long value) {
        return (Integer) dispatch(16238, value);
    }

    public static Object dispatch(int selector, Object... args) {
        // Only the selector that matches the runtime seed performs the call.
        if (selector % (DispatchSeed.value() ^ 0x8ee9e238) != 1) {
            return null;
        }
        long longValue = (Long) args[0];
        // Folds the high 32 bits into the low ones. For -1L the halves cancel, giving 0.
        return (int) (longValue ^ longValue >>> 32);
    }
}
