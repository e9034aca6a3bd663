/*
 * Tracks a fixed base, a start/end range that begins at 1 and 1, and the highest value reported so
 * far. Every public method packs this and its arguments into an Object array and passes it to
 * dispatch with a key pair and a hint. dispatch turns those into a selector and runs one of six
 * static handlers that read or write the fields. All instances share the static branchSeed and
 * branchState: the handlers update them, and most also test their parity to decide whether to
 * return or throw, so a call's outcome depends on earlier calls across all trackers.
 */
package com.jallelor.sdk.flow;

public final class RangeTracker {

    // Scrambled state; it only steers the trap branches below.
    private static int branchSeed = 1;
    /**
     * Starts at 0 while branchSeed starts at 1; the worked numbers in the handlers below assume
     * these starting values, and each handler that returns normally changes one or both.
     */
    private static int branchState;

    /**
     * Starts at 0 and is written only by applyHighest, which stores a value strictly above it, so
     * it never decreases.
     */
    private int highest;

    /**
     * Set once in the constructor; readBase returns it.
     */
    private final int base;

    /**
     * Both range ends start at 1 and are only changed together, by applyRange.
     */
    private int rangeStart;

    private int rangeEnd;

    public RangeTracker(int base) {
        this.base = base;
        this.rangeStart = 1;
        this.rangeEnd = 1;
    }

    /**
     * Both bounds are stored as given, so a start above the end is kept as it is.
     */
    public final void setRange(int start, int end) {
        dispatch(new Object[]{this, Integer.valueOf(start), Integer.valueOf(end)}, 1525080652, -1525080649, start);
    }

    public final void updateHighest(int value) {
        dispatch(new Object[]{this, Integer.valueOf(value)}, 165114645, -165114643, value);
    }

    /**
     * Each getter unboxes the Integer its handler returns; if the handler throws, nothing is
     * unboxed.
     */
    public final int getRangeEnd() {
        return ((Integer) dispatch(new Object[]{this}, -1934249502, 1934249503, System.identityHashCode(this))).intValue();
    }

    public final int getRangeStart() {
        return ((Integer) dispatch(new Object[]{this}, 326517818, -326517818, System.identityHashCode(this))).intValue();
    }

    public final int getHighest() {
        return ((Integer) dispatch(new Object[]{this}, 2012215309, -2012215304, System.identityHashCode(this))).intValue();
    }

    public final int getBase() {
        return ((Integer) dispatch(new Object[]{this}, 1455808440, -1455808436, System.identityHashCode(this))).intValue();
    }

    // Stores the value only when it is above the current highest.
    private static Object applyHighest(Object[] args) {
        RangeTracker tracker = (RangeTracker) args[0];
        int value = ((Number) args[1]).intValue();
        int zero = 2 % 2;
        // With branchState at 0, next is 85, which is odd, so the plain comparison runs: a value
        // of 5 against a highest of 0 is stored, then last comes to 150, even, and null is
        // returned. When next is even, the division by zero throws ArithmeticException before any
        // comparison.
        int state = branchState;
        int masked = state & 0x55;
        int merged = -(-(state ^ 0x55 | masked));
        int next = ((masked | merged) << 1) - (merged ^ masked);
        int seed = next % 128;
        branchSeed = seed;
        update: {
            if (next % 2 == 0) {
                int highest = tracker.highest;
                int trap = 29 / 0;
                if (value <= highest) {
                    break update;
                }
            } else if (value <= tracker.highest) {
                break update;
            }
            int shifted = seed + 118;
            int stepped = ~shifted + (shifted << 1);
            branchState = stepped % 128;
            int steppedParity = stepped % 2;
            tracker.highest = value;
            int after = ((seed | 0x47) << 1) - ~-(seed ^ 0x47) - 1;
            branchState = after % 128;
            int afterParity = after % 2;
        }
        int last = (seed & 0x42) + (seed | 0x42) - 1;
        branchState = last % 128;
        if (last % 2 != 0) {
            int trap = 37 / 0;
        }
        return null;
    }

    private static Object readRangeStart(Object[] args) {
        RangeTracker tracker = (RangeTracker) args[0];
        int zero = 2 % 2;
        // Both sides of the closing check are computed only from the tracker's identity hash. When
        // the left side is not above the right, the method throws NullPointerException before
        // branchSeed is written.
        int lhsHash = System.identityHashCode(tracker);
        int lhs1 = ~lhsHash;
        int lhs2 = 0x1c323af1 ^ lhs1;
        int lhs3 = lhs1 & 0x1c323af1;
        int lhs4 = lhs3 & lhs2 | lhs2 ^ lhs3;
        int lhs5 = (lhs4 | ~lhs4) & ~lhs4;
        int lhs6 = 0xe3a126e2 ^ lhsHash;
        int lhs7 = 0xe3a126e2 & lhsHash;
        int lhs8 = ~(lhs6 & lhs7 | lhs6 ^ lhs7);
        int lhs9 = lhs5 & lhs8;
        int lhs10 = (lhs5 | lhs8) & ~lhs9;
        int lhs11 = (lhs10 & lhs9 | lhs10 ^ lhs9) * 959;
        int lhs12 = (~lhs11 & 0xc07535aa | 0x3f8aca55 & lhs11) + ((lhs11 & 0xc07535aa) << 1) - -1607807793;
        int lhs13 = 0x1c323af1 ^ lhsHash | 0x1c323af1 & lhsHash;
        int lhs14 = (lhs13 | ~lhs13) & ~lhs13;
        int lhs15 = ~lhsHash;
        int lhs16 = lhs15 ^ 0xe3a126e2;
        int lhs17 = lhs15 & 0xe3a126e2;
        int lhs18 = ~(lhs17 & lhs16 | lhs16 ^ lhs17);
        int lhs19 = lhs14 & lhs18;
        int lhs20 = (lhs18 | lhs14) & ~lhs19;
        int lhs21 = -(-((lhs20 & lhs19 | lhs20 ^ lhs19) * 959));
        int lhs22 = (lhs12 | lhs21) << 1;
        int lhs23 = -(lhs21 ^ lhs12);
        int lhs24 = (lhs22 ^ lhs23) + ((lhs23 & lhs22) << 1);
        int rhsHash = System.identityHashCode(tracker);
        int rhs1 = 0x903c1540 ^ rhsHash;
        int rhs2 = ~rhsHash;
        int rhs3 = 0x903c1540 & rhsHash;
        int rhs4 = rhs1 & rhs3 | rhs1 ^ rhs3;
        int rhs5 = (rhs4 | ~rhs4) & ~rhs4;
        int rhs6 = 0x2943aa81 & rhs5;
        int rhs7 = (rhs5 | 0x2943aa81) & ~rhs6;
        int rhs8 = (rhs7 & rhs6 | rhs7 ^ rhs6) * 336;
        int rhs9 = (0x148edd80 ^ rhs8 | 0x148edd80 & rhs8) << 1;
        int rhs10 = -(rhs8 & 0xeb71227f | 0x148edd80 & ~rhs8);
        int rhs11 = (rhs9 ^ rhs10) + ((rhs10 & rhs9) << 1);
        int rhs12 = ~(rhsHash & 0x2967aec1 | 0x2967aec1 ^ rhsHash);
        int rhs13 = ~rhs12 & 0x90181100 | 0x6fe7eeff & rhs12;
        int rhs14 = rhs12 & 0x90181100;
        int rhs15 = (rhs14 & rhs13 | rhs13 ^ rhs14) * -168;
        int rhs16 = ((rhs11 | rhs15) << 1) - ~-(rhs15 & ~rhs11 | ~rhs15 & rhs11) - 1;
        int rhs17 = rhs2 ^ 0x2967aec1;
        int rhs18 = 0x2967aec1 & rhs2;
        int rhs19 = (~(rhs17 & rhs18 | rhs17 ^ rhs18) | 0x903c1540) * 168;
        int rhs20 = ~rhs19 & rhs16 | ~rhs16 & rhs19;
        int rhs21 = -(-((rhs19 & rhs16) << 1));
        int rangeStart = tracker.rangeStart;
        if (lhs24 <= ((rhs20 | rhs21) << 1) - (rhs21 ^ rhs20)) {
            throw null;
        }
        int state = branchState;
        int doubled = (state | 0x41) << 1;
        int negated = -(state ^ 0x41);
        int next = (doubled & negated) + (negated | doubled);
        branchSeed = next % 128;
        int parity = next % 2;
        return rangeStart;
    }

    private static Object readRangeEnd(Object[] args) {
        RangeTracker tracker = (RangeTracker) args[0];
        int zero = 2 % 2;
        // With branchState at 0, next is 95, odd, so rangeEnd is returned and branchSeed ends at
        // 59; an even next dereferences null and throws NullPointerException instead.
        int state = branchState;
        int shifted = state + 96;
        int next = ~shifted + (shifted << 1);
        branchSeed = next % 128;
        int parity = next % 2;
        int rangeEnd = tracker.rangeEnd;
        if (parity == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        state += 59;
        branchSeed = state % 128;
        int afterParity = state % 2;
        return rangeEnd;
    }

    private static Object readBase(Object[] args) {
        RangeTracker tracker = (RangeTracker) args[0];
        int zero = 2 % 2;
        // The expression reduces to branchSeed + 123: the starting seed of 1 gives 124, even, so
        // base is returned, while any even seed gives an odd result and throws.
        int next = -2 - ~(branchSeed + 124);
        branchState = next % 128;
        int parity = next % 2;
        int base = tracker.base;
        if (parity != 0) {
            throw null;
        }
        return base;
    }

    private static Object readHighest(Object[] args) {
        RangeTracker tracker = (RangeTracker) args[0];
        int zero = 2 % 2;
        // From branchState 0, next is 83, odd, so highest is returned and branchState becomes 60
        // (188 % 128); an even next throws instead.
        int state = branchState;
        int doubled = (state ^ 0x53 | state & 0x53) << 1;
        int negated = -(~state & 0x53 | state & ~0x53);
        int next = (doubled ^ negated) + ((negated & doubled) << 1);
        int seed = next % 128;
        branchSeed = seed;
        int parity = next % 2;
        int highest = tracker.highest;
        if (parity == 0) {
            throw null;
        }
        int mixed = seed ^ 0x69;
        int doubledMix = (seed & 0x69 | mixed) << 1;
        int negatedMix = -mixed;
        int after = (doubledMix ^ negatedMix) + ((doubledMix & negatedMix) << 1);
        branchState = after % 128;
        int afterParity = after % 2;
        return highest;
    }

    private static Object applyRange(Object[] args) {
        RangeTracker tracker = (RangeTracker) args[0];
        int start = ((Number) args[1]).intValue();
        int end = ((Number) args[2]).intValue();
        int zero = 2 % 2;
        int seed = branchSeed;
        // From branchSeed 1, next is 108 and after is 78, even, so the call returns null. Both
        // fields are written before the second parity check, so an odd after still leaves the new
        // range stored when it throws.
        int next = ((seed | 0x6c) << 1) - (seed ^ 0x6c) - 1;
        branchState = next % 128;
        int parity = next % 2;
        tracker.rangeStart = start;
        tracker.rangeEnd = end;
        int masked = seed & 0x4d;
        int after = masked - ~-(-(seed ^ 0x4d | masked)) - 1;
        branchState = after % 128;
        if (after % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return null;
    }

    // Picks the handler from the key pair through a scrambled selector.
    public static Object dispatch(Object[] args, int key, int offset, int hint) {
        int notOffset = ~offset;
        int notHint = ~hint;
        int mixed = ~(notOffset | key);
        int selector = key * 465 + offset * -463 + (~(notHint | key) | (~(notOffset | notHint) | mixed)) * 464
                + (notOffset | (~key | hint)) * -464 + (~(key | hint) | mixed) * 464;
        // Selector 1 reads rangeEnd, 2 applies highest, 3 applies the range, 4 reads base and 5
        // reads highest; any other value falls through to readRangeStart.
        return selector != 1 ? selector != 2 ? selector != 3 ? selector != 4 ? selector != 5
                ? readRangeStart(args) : readHighest(args) : readBase(args) : applyRange(args)
                : applyHighest(args) : readRangeEnd(args);
    }
}
