/*
 * Measures wall-clock milliseconds between a start and a stop call and keeps the two timestamps
 * and an active flag on each instance. All four public methods go through the static dispatch
 * method. Their integer pairs select stopTimer, readActive, an inline elapsed-time branch or
 * startTimer, and the result comes back boxed. start must run before stop for anything to be
 * recorded, because stopTimer returns early while startTime is unset. The static guard fields are
 * shared by all instances and rewritten on most paths.
 */
package com.jallelor.sdk.abstractflags;

public final class Stopwatch {

    // Opaque-predicate counters; their parity drives the guard branches below
    private static int guardCounter = 1;
    private static int guardState;
    private boolean active;
    private long endTime;
    private long startTime;

    // Runs the operation chosen by first + second; salt does not change the choice
    public static Object dispatch(Object[] args, int first, int second, int salt) {
        int notFirst = ~first;
        int notSalt = ~salt;
        int neither = ~(first | second);
        int notBoth = notFirst | ~second;
        // Reduces to first + second. getElapsed passes 2, isActive passes 1, start passes 3
        // (startTimer) and stop passes 0 (stopTimer).
        int selector = first * -716 + second * 1435 + (second | notFirst) * -1434 + (~(notSalt | second) | neither | ~(notBoth | salt)) * 717
                + (neither | ~(notBoth | notSalt) | ~(second | salt)) * 717;
        Object result;
        if (selector != 1) {
            if (selector != 2) {
                // Any selector other than 1, 2 or 3 runs stopTimer, so the stop pair, which sums
                // to 0, ends up here.
                result = selector != 3 ? stopTimer(args) : startTimer(args);
            } else {
                Stopwatch stopwatch = (Stopwatch) args[0];
                int zero = 2 % 2;
                int next = guardState
                        + 53;
                guardCounter = next
                        % 128;
                // On the odd-parity branch the result is endTime minus startTime in milliseconds.
                // For example, a start at 1000 and a stop at 1250 give 250.
                result = next % 2 == 0 ? stopwatch.endTime / stopwatch.startTime : stopwatch.endTime - stopwatch.startTime;
            }
        } else {
            result = readActive(args);
        }
        return result;
    }

    private static Object readActive(Object[] args) {
        Stopwatch stopwatch = (Stopwatch) args[0];
        int zero = 2 % 2;
        // Computes guardState plus 0x1d. The parity of that sum decides between returning active
        // and throwing.
        int state = guardState;
        int common = state & 0x1d;
        int union = state | 0x1d;
        int sum = ((common | union) << 1) - (union ^ common);
        guardCounter = sum % 128;
        int parity = sum % 2;
        boolean value = stopwatch.active;
        if (parity == 0) {
            throw null;
        }
        return value;
    }

    private static Object startTimer(Object[] args) {
        Stopwatch stopwatch = (Stopwatch) args[0];
        int zero = 2 % 2;
        System.identityHashCode(stopwatch);
        System.identityHashCode(stopwatch);
        // A second start overwrites startTime but leaves active and endTime as they were.
        stopwatch.startTime = System.currentTimeMillis();
        int state = guardState;
        int sum = (state & ~0x6b | ~state & 0x6b) + ((state & 0x6b) << 1);
        guardCounter = sum % 128;
        if (sum % 2 == 0) {
            int crash = 81 / 0;
        }
        return null;
    }

    private static Object stopTimer(Object[] args) {
        Stopwatch stopwatch = (Stopwatch) args[0];
        int zero = 2 % 2;
        int state = guardState;
        int sum = ((state ^ 0x49 | state & 0x49) << 1) - ~-(~state & 0x49 | state & ~0x49) - 1;
        int counter = sum % 128;
        guardCounter = counter;
        // Never started: nothing to stop
        if (sum % 2 == 0 ? stopwatch.startTime == 1L : stopwatch.startTime == 0L) {
            int toggled = counter & ~0x2d | ~counter & 0x2d;
            int carry = -(-((counter & 0x2d) << 1));
            int next = (toggled ^ carry) + ((toggled & carry) << 1);
            guardState = next % 128;
            int parity = next % 2;
            return null;
        }
        // Already stopped: keep the first end time
        if (stopwatch.active) {
            int common = counter & 0x77;
            int union = counter | 0x77;
            int next = (common ^ union) + ((common & union) << 1);
            guardState = next % 128;
            if (next % 2 != 0) {
                int crash = 33 / 0;
            }
            return null;
        }
        // active becomes true only when stop records the end time, so isActive reports that a stop
        // has completed. start never clears active, so a later stop hits the early return above
        // and keeps the first endTime.
        stopwatch.active = true;
        stopwatch.endTime = System.currentTimeMillis();
        int latest = guardState;
        int next = ((latest | 0x43) << 1) - (~latest & 0x43 | latest & ~0x43);
        guardCounter = next % 128;
        int parity = next % 2;
        return null;
    }

    public final long getElapsed() {
        // This pair sums to 2 and selects the inline branch in dispatch that works out elapsed
        // time from the stored timestamps.
        return ((Long) dispatch(new Object[]{this}, 2070510518, -2070510516, System.identityHashCode(this))).longValue();
    }

    // Selector 3: runs startTimer, recording the start time
    public final void start() {
        dispatch(new Object[]{this}, -745484805, 745484808, System.identityHashCode(this));
    }

    // Selector 0: runs stopTimer, recording the end time
    public final void stop() {
        dispatch(new Object[]{this}, -228934523, 228934523, System.identityHashCode(this));
    }

    public final boolean isActive() {
        // This pair sums to 1 and routes to readActive, whose Boolean result is unboxed here.
        return (Boolean) dispatch(new Object[]{this}, 282929496, -282929495, System.identityHashCode(this));
    }
}
