/*
 * Maps integers into the set 0 and 128 to 2047 and back: resolve adds 127 to a nonzero remainder
 * modulo 1921, adjust subtracts 127, and isAllowed accepts exactly that set.
 */
package app.device;

public final class IntRangeCodec extends AllocationPolicy {
    private static final int bitmask = 127;
    private static final int limit = 2048;
    private static final int range = 1921;

    @Override
    public int getMode() {
        int val = RandomStateGenerator.getValue();
        return (~val & 0xd6d1d5d) | (0xf292e2a2 & val);
    }

    @Override
    public boolean isAllowed(int value) {
        // True for 0 and 128..2047 only; for example 5, -1 and 2048 all give false.
        if (value >= 0 && (value <= 0 || value >= 128)) {
            return value < limit;
        } else {
            return false;
        }
    }

    @Override
    public int resolve(int value) {
        value = value % range;
        if (value == 0) {
            return 0;
        }
        int wrapped = value >= 0 ? value : value + range;
        // (w | 127) + (w & 127) equals w + 127; e.g. -1 % 1921 is -1, wraps to 1920, and gives
        // 2047.
        return (wrapped | bitmask) + (wrapped & bitmask);
    }

    @Override
    public int adjust(int value) {
        if (value == 0) {
            return 0;
        }
        // (v & -127) + (v | -127) equals v - 127, so adjust(130) is 3, undoing resolve(3).
        return (value & -127) + (value | -127);
    }
}
