package app.device;

public final class LongHashHelper {
    public static int hashLong(final long value) {
        return (Integer) dispatch(74941, value);
    }

    public static Object dispatch(int selector, Object... args) {
        // Only the selector that matches the runtime seed performs the call.
        if (selector % (DispatchSeed.value() ^ 0x8ee9e238) != 1) {
            return null;
        }
        long longValue = (Long) args[0];
        // The >>> binds tighter than ^. For 0x100000002 this gives 0x100000003, truncated to int
        // 3.
        return (int) (longValue ^ longValue >>> 32);
    }
}
