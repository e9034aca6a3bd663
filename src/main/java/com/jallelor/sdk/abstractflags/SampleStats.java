/*
 * Holds two int counters per instance and exposes them through one dispatch scheme. Each public
 * accessor passes the instance, a fixed pair of keys and its identity hash, and dispatch routes to
 * one of four private workers. Two workers post-increment a counter and return its previous value,
 * one divides the sum by the count, and one reports whether any count has been recorded. The
 * static guard counters are shared by all instances and rewritten, modulo 128, on each worker
 * call, separately from the returned data.
 */
package com.jallelor.sdk.abstractflags;

public final class SampleStats {

    /**
     * Raised by one on each readSum call and used as the numerator in readRatio.
     */
    private int sampleSum;
    /**
     * Raised by one on each readCount call; isSaturated compares it with zero and readRatio
     * divides by it.
     */
    private int sampleCount;

    // Counters driving the opaque branch conditions
    private static int guardValue = 1;
    private static int guardIndex = 0;

    // Picks the operation from the key arguments passed by the public accessors
    public static Object dispatch(final Object[] args, int flag1Idx, int flag2Idx, int instanceHash) {
        int selector = flag1Idx * 306 + 610 + flag2Idx * 306 + (~(flag1Idx | flag2Idx) | ~(flag1Idx | instanceHash)) * 305
                + (~(flag1Idx | ~instanceHash) | ~flag2Idx) * 305;

        // Selector 1 runs isSaturated, 2 runs readCount and 3 runs readRatio; every other value
        // runs readSum.
        return selector != 1 ? selector != 2 ? selector != 3 ? readSum(args) : readRatio(args) : readCount(args) : isSaturated(args);
    }


    /**
     * Returns true as soon as sampleCount is non-zero, and false on a fresh instance whose count
     * is still 0.
     */
    private static Object isSaturated(final Object[] dispatchArgs) {
        SampleStats sampleStats = (SampleStats)dispatchArgs[0];
        int zero = 2 % 2;
        int current = guardValue;
        int next = current + 91;
        int nextIndex = next % 128;
        guardIndex = nextIndex;
        int parity = next % 2;

        Object returnValue;
        if (sampleStats.sampleCount != 0) {
            int mixed = current & ~0x2f | ~current & 0x2f;
            int carry = (current & 0x2f) << 1;
            int sum = (mixed & carry) + (mixed | carry);
            int sumIndex = sum % 128;
            guardIndex = sumIndex;
            int sumParity = sum % 2;
            int adjusted = (sumIndex ^ 0x78) + ((sumIndex & 0x78) << 1) - 1;
            guardValue = adjusted % 128;
            int adjustedParity = adjusted % 2;
            returnValue = true;
        } else {
            int common = nextIndex & 0x49;
            int difference = ~common & (nextIndex | 0x49);
            int carry = common << 1;
            int sum = (difference & carry) + (carry | difference);
            guardValue = sum % 128;
            int sumParity = sum % 2;
            returnValue = false;
        }
        return returnValue;
    }

    public final boolean isSaturated() {
        return (Boolean) dispatch(new Object[]{this}, 1600860510, -1600860509, System.identityHashCode(this));
    }

    private static Object readRatio(final Object[] dispatchArgs) {
        SampleStats sampleStats = (SampleStats)dispatchArgs[0];
        int zero = 2 % 2;
        int current = guardValue;
        int next = -2 - ~((current ^ 0x28) + ((current & 0x28) << 1));
        int nextIndex = next % 128;
        guardIndex = nextIndex;
        int parity = next % 2;

        // Float division, so it never throws. A zero count gives NaN when the sum is also 0 and
        // infinity otherwise; for example, sum 3 and count 2 give 1.5.
        float ratio = (float)sampleStats.sampleSum / sampleStats.sampleCount;
        int common = nextIndex & 0x47;
        int sum = common + (nextIndex ^ 0x47 | common);
        guardValue = sum % 128;
        int sumParity = sum % 2;
        return ratio;
    }

    public final float getRatio() {
        return (Float) dispatch(new Object[]{this}, 471705273, -471705270, System.identityHashCode(this));
    }

    private static Object readCount(final Object[] dispatchArgs) {
        SampleStats sampleStats = (SampleStats)dispatchArgs[0];
        int zero = 2 % 2;
        int index = guardIndex;
        int next = ((index | 0x31) << 1) - (index ^ 0x31);
        guardValue = next % 128;
        int parity = next % 2;

        // Post-increment: returns the count from before this call, so the first call returns 0 and
        // leaves the count at 1.
        int someInt = sampleStats.sampleCount++;

        int common = index & 0x15;
        int doubled = (index ^ 0x15 | common) << 1;
        int negated = -((index | 0x15) & ~common);
        int sum = ((doubled | negated) << 1) - (doubled ^ negated);
        guardValue = sum % 128;
        int sumParity = sum % 2;
        return someInt;
    }

    public final int getCount() {
        return (Integer) dispatch(new Object[]{this}, 1482085003, -1482085001, System.identityHashCode(this));
    }

    private static Object readSum(final Object[] dispatchArgs) {
        SampleStats sampleStats = (SampleStats)dispatchArgs[0];
        int zero = 2 % 2;
        int index = guardIndex;
        int next = ((index | 0x5f) << 1) - (index ^ 0x5f);
        int nextValue = next % 128;
        guardValue = nextValue;
        int parity = next % 2;

        int i = sampleStats.sampleSum;
        int lowBit = i & 1;
        // Bitwise form of i + 1. For i = 5 (low bit 1): ((5|1)<<1) - 4 = 10 - 4 = 6. For i = 4:
        // (5<<1) - 5 = 5. The caller gets i, the value before the increment.
        sampleStats.sampleSum = ((i ^ 1 | lowBit) << 1) - (~lowBit & (i | 1));

        int common = nextValue & 0x43;
        int sum = ((nextValue | 0x43) & ~common) + (common << 1);
        guardIndex = sum % 128;
        if (sum % 2 != 0) {
            throw null;
        }
        return i;
    }

    public final int getIndex() {
        return (Integer) dispatch(new Object[]{this}, -788256145, 788256145, System.identityHashCode(this));
    }
}
