/*
 * Records once whether something has become ready, and when. Each public accessor wraps the
 * instance in an args array and calls dispatch with two fixed key arguments and the instance's
 * identity hash. dispatch turns those into a selector and runs one private static worker, which
 * reads or updates the instance fields. The static guard counters are shared by all instances and
 * rewritten, modulo 128, on each worker call. markReady must run before getStartTime returns a
 * real time, and repeated markReady calls keep the first time.
 */
package com.jallelor.sdk.abstractflags;

import com.jallelor.sdk.chunking.UtcClock;

public final class ReadyState {

    /**
     * Milliseconds taken from UtcClock on the first successful markReady; not changed afterwards.
     */
    private long startTime;
    /**
     * Only markReady sets this to true and nothing resets it, so it gates the one-time stamping of
     * startTime.
     */
    private boolean ready;

    // Counters driving the opaque branch conditions
    private static int guardValue = 1;
    /**
     * Static, so every ReadyState instance and every accessor call advance the same pair of
     * counters.
     */
    private static int guardIndex = 0;

    // Picks the operation from the key arguments passed by the public accessors
    public static Object dispatch(final Object[] args, int flag1Idx, int flag2Idx, int instanceHash) {
        // The key arguments and instanceHash are mixed with bitwise identities, so the selector
        // depends on the fixed pair each public accessor passes.
        int notFirst = ~flag1Idx;
        int notSecond = ~flag2Idx;
        int both = ~(notFirst | notSecond);

        int selector = flag1Idx * -445 + flag2Idx * -445 + (~(~instanceHash | notSecond) | both) * 446
                + (~(flag1Idx | notSecond | instanceHash) | ~(flag2Idx | notFirst)) * 446 + both * 446;
        // Selector 1 reads the start time and 2 runs markReady; every other value reads the ready
        // flag.
        return selector != 1 ? selector != 2 ? readReady(args) : markReady(args) : readStartTime(args);
    }

    /**
     * args[0] must be a ReadyState; the result is always null, and the caller ignores it.
     */
    private static Object markReady(final Object[] args) {
        ReadyState readyState = (ReadyState)args[0];
        int zero = 2 % 2;
        int index = guardIndex;
        int next = (index & 0x5e) + (index | 0x5e) - 1;
        int nextValue = next % 128;
        guardValue = nextValue;
        if (next % 2 == 0) {
          boolean currentReady = readyState.ready;
          ((Object) null).hashCode();
          throw null;
        }
        // Already ready: return before touching startTime, so the first recorded time is kept.
        if (readyState.ready) {
            int common = nextValue & 0x2f;
            int difference = ~common & (nextValue | 0x2f);
            int doubled = -(-(common << 1));
            int sum = (difference ^ doubled) + ((doubled & difference) << 1);
            guardIndex = sum % 128;
            if (sum % 2 != 0) {
              ((Object) null).hashCode();
              throw null;
            }
            return null;
        }
        UtcClock utcClock = UtcClock.INSTANCE;
        // UtcClock.dispatch returns a boxed Long, which is unboxed here. startTime is written
        // before ready, so once ready is true the time is already stored.
        readyState.startTime = ((Long) UtcClock.dispatch(new Object[0], -2115539839, 2115539839,
                (int) System.currentTimeMillis())).longValue();
        readyState.ready = true;
        int current = guardValue;
        int sum = (current & ~0x3d | ~current & 0x3d) - ~-(-((current & 0x3d) << 1)) - 1;
        guardIndex = sum % 128;
        if (sum % 2 != 0) {
            throw null;
        }
        return null;
    }

    /**
     * Marks the state ready and stamps the time.
     */
    public final void markReady() {
        // Passes System.identityHashCode so that dispatch receives a per-instance hash along with
        // the fixed key pair.
        dispatch(new Object[]{this}, 1625623900, -1625623898, System.identityHashCode(this));
    }

    /**
     * Returns startTime boxed as a Long, which getStartTime unboxes; the value stays 0 until
     * markReady has run.
     */
    private static Object readStartTime(final Object[] dispatchArgs) {
        ReadyState readyState = (ReadyState)dispatchArgs[0];
        int zero = 2 % 2;
        int bv = guardIndex;
        int next = (bv & 0x3f) + (bv | 0x3f);
        guardValue = next % 128;
        if (next % 2 == 0) {
            long ii = readyState.startTime;
            throw null;
        }
        long ii = readyState.startTime;
        bv += 103;
        guardValue = bv % 128;
        if (bv % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return ii;
    }

    /**
     * Returns 0 until markReady has stored a time, since long fields default to zero.
     */
    public final long getStartTime() {
        return ((Long) dispatch(new Object[]{this}, 966068388, -966068387, System.identityHashCode(this))).longValue();
    }

    /**
     * Returns the ready flag boxed as a Boolean, which isReady unboxes.
     */
    private static Object readReady(final Object[] args) {
        ReadyState readyState = (ReadyState)args[0];
        int zero = 2 % 2;
        int next = guardIndex + 17;
        guardValue = next % 128;
        int parity = next % 2;

        boolean isReady = readyState.ready;
        if (parity == 0) {
            int trap = 45 / 0;
        }
        return isReady;
    }
    /**
     * False until markReady first runs.
     */
    public final boolean isReady() {
        return (Boolean) dispatch(new Object[]{this}, -1410777626, 1410777626, System.identityHashCode(this));
    }
}
