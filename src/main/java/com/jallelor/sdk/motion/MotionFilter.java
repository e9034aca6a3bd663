/*
 * Keeps a pair of float arrays and a current Transition tracker, rebuilding the tracker on reset
 * or flush and reading output through it. Each public method packs its arguments into an Object
 * array and calls dispatch, which routes to one private static handler. setTimestamp records a
 * frame timestamp that a later flush turns into the tracker's delay; without one, flush uses the
 * fixed longer delay. reset and the constructor build the tracker with the input and output arrays
 * in the opposite order from flush. The two static state counters are shared by every instance.
 */
package com.jallelor.sdk.motion;

public final class MotionFilter {
    /**
     * Static counters shared across all instances; each handler recomputes one from the other and
     * keeps the result modulo 128.
     */
    private static int stateFinally = 1;
    private static int statePackage;
    /**
     * -1 means no timestamp has been recorded; flush checks for exactly this value to choose the
     * fixed longDelay.
     */
    private long frameTimestamp = -1L;
    /**
     * Both arrays are kept as the caller's references and passed as those same references to every
     * Transition built here.
     */
    private final float[] inputValues;
    private final float[] outputValues;
    private final long shortDelay;
    private final long longDelay;
    /**
     * Replaced wholesale by reset and flush; computeOutput reads through whichever tracker is
     * current.
     */
    private Transition tracker;

    // The selector works out to key + key2: 1 sets the timestamp, 2 returns the output, 3 resets, anything else flushes
    public static Object dispatch(Object[] args, int key, int key2, int salt) {
        int notKey = ~key;
        int notKey2 = ~key2;
        int both = ~(notKey | notKey2);
        int selector = key * -575 + key2 * -575 + (~(notKey2 | salt) | both) * 576 + (~(key | (~salt | notKey2)) | ~(key2 | notKey)) * 576 + both * 576;
        // For example, setTimestamp passes -1794435568 and 1794435569, which sum to 1, so
        // applyTimestamp runs; getOutput's pair sums to 2, flush's to 0 and reset's to 3.
        return selector != 1 ? selector != 2 ? selector != 3 ? applyFlush(args) : applyReset(args) : computeOutput(args) : applyTimestamp(args);
    }

    public MotionFilter(float[] inputValues, float[] outputValues) {
        this.inputValues = inputValues;
        this.outputValues = outputValues;
        shortDelay = 1000L;
        longDelay = 1200L;
        // Uses the same 1000 delay and the same argument order (output, input) that reset uses, so
        // a fresh filter matches a just-reset one.
        tracker = new Transition(1000L, outputValues, inputValues);
    }

    private static Object applyReset(Object[] args) {
        Object[] callArgs = new Object[1];
        MotionFilter filter = (MotionFilter) args[0];
        int zero = 2 % 2;
        // The output array is passed before the input array here, the reverse of the order flush
        // uses.
        Transition transition = new Transition(filter.shortDelay, filter.outputValues, filter.inputValues);
        filter.tracker = transition;
        callArgs[0] = transition;
        // Calls TransitionOps on the new tracker with keys summing to 1, the same call flush makes
        // after building its tracker.
        TransitionOps.dispatch(callArgs, 1175559992, -1175559991, System.identityHashCode(transition));
        int state = statePackage;
        int masked = state & 0x5f;
        int next = masked + (state ^ 0x5f | masked);
        stateFinally = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return null;
    }

    private static Object applyFlush(Object[] args) {
        MotionFilter filter = (MotionFilter) args[0];
        int zero = 2 % 2;
        System.identityHashCode(filter);
        System.identityHashCode(filter);
        long timestamp = filter.frameTimestamp;
        int next;
        if (timestamp != -1L) {
            // Multiplying before dividing keeps precision for small values: 1600 gives 1600 * 15 /
            // 80 = 300, whereas 15 / 80 alone would be 0 in integer math.
            long delay = timestamp * 15L / 80L;
            filter.tracker = new Transition(delay, filter.inputValues, filter.outputValues);
            int state = stateFinally;
            next = (state ^ 0x29) + ((state & 0x29) << 1);
        } else {
            // No timestamp has been recorded, so the fixed 1200 delay is used.
            filter.tracker = new Transition(filter.longDelay, filter.inputValues, filter.outputValues);
            int state = stateFinally;
            next = (state & 0x58) + (state | 0x58) - 1;
        }
        statePackage = next % 128;
        int parity = next % 2;
        Object[] callArgs = new Object[1];
        // The assignment inside the call stores the tracker into callArgs before identityHashCode
        // reads it.
        TransitionOps.dispatch(callArgs, 1175559992, -1175559991, System.identityHashCode(callArgs[0] = filter.tracker));
        int state = statePackage;
        int flipped = state & ~0x27 | ~state & 0x27;
        int carry = (state & 0x27) << 1;
        int sum = (flipped ^ carry) + ((carry & flipped) << 1);
        stateFinally = sum % 128;
        if (sum % 2 == 0) {
            int trap = 30 / 0;
        }
        return null;
    }

    private static Object computeOutput(Object[] args) {
        Object[] callArgs = new Object[1];
        MotionFilter filter = (MotionFilter) args[0];
        int zero = 2 % 2;
        int state = statePackage;
        int masked = state & 0x33;
        int next = ((state ^ 0x33 | masked) << 1) - ((state | 0x33) & ~masked);
        stateFinally = next % 128;
        int parity = next % 2;
        // The key pair sums to 0, and the returned object is cast to float[] and handed back
        // unchanged to getOutput.
        float[] output = (float[]) TransitionOps.dispatch(callArgs, -1687634812, 1687634812, System.identityHashCode(callArgs[0] = filter.tracker));
        int state2 = statePackage;
        int next2 = (state2 & ~0x31 | ~state2 & 0x31) + ((state2 & 0x31) << 1);
        stateFinally = next2 % 128;
        if (next2 % 2 == 0) {
            int trap = 10 / 0;
        }
        return output;
    }

    private static Object applyTimestamp(Object[] args) {
        MotionFilter filter = (MotionFilter) args[0];
        // Accepts any Number; setTimestamp supplies a boxed long.
        long timestamp = ((Number) args[1]).longValue();
        int zero = 2 % 2;
        int state = stateFinally;
        int next = ((state | 0x32) << 1) - (state ^ 0x32) - 1;
        statePackage = next % 128;
        if (next % 2 != 0) {
            filter.frameTimestamp = timestamp;
            throw null;
        }
        // The stored value takes effect only at the next flush; the current tracker is left
        // unchanged.
        filter.frameTimestamp = timestamp;
        return null;
    }

    public final void setTimestamp(long timestamp) {
        dispatch(new Object[]{this, timestamp}, -1794435568, 1794435569, System.identityHashCode(this));
    }

    public final float[] getOutput() {
        return (float[]) dispatch(new Object[]{this}, 581929739, -581929737, System.identityHashCode(this));
    }

    public final void flush() {
        dispatch(new Object[]{this}, 1519742641, -1519742641, System.identityHashCode(this));
    }

    public final void reset() {
        dispatch(new Object[]{this}, 1406565657, -1406565654, System.identityHashCode(this));
    }
}
