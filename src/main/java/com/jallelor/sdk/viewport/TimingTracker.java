/*
 * Measures the time between successive tick calls, minus any spans bracketed by start and stop,
 * and feeds each gap in seconds into a RollingStats. tick, start and stop share lastTickNanos,
 * startNanos and elapsedNanos under the instance lock; isActive2 decides whether a span is open.
 * Every reader and isActive2 goes through dispatch, which computes a selector from its three int
 * arguments and runs one handler. Handlers either read the stats directly or call the private
 * accessors, which re-enter dispatch.
 */
package com.jallelor.sdk.viewport;

import com.jallelor.sdk.utils.RollingStats;
import com.jallelor.sdk.utils.Payload;

public final class TimingTracker {

    /**
     * Receives one sample per counted tick, in seconds; every figure the readers return comes from
     * its average, minimum, maximum and count.
     */
    private final RollingStats stats = new RollingStats(500);

    /**
     * -1 means no tick yet, so the first tick only sets the reference time and adds no sample.
     */
    private long lastTickNanos = -1L;
    /**
     * -1 means no span is open; start sets it and stop puts it back.
     */
    private volatile long startNanos = -1L;
    /**
     * Sum of the spans closed by stop since the last counted tick.
     */
    private long elapsedNanos = 0L;

    /**
     * Record a tick/update event.
     */
    public final synchronized void tick() {
        // A tick while a span is open is dropped and lastTickNanos stays put. For example, tick at
        // 0, start at 10, tick at 15 (dropped), stop at 20, tick at 30 gives one sample of 30 - 0
        // - 10 = 20 ns.
        if (isActive2()) return;

        long nowNanos = System.nanoTime();

        if (lastTickNanos != -1L) {
            // Each sample is the gap since the previous tick minus the spans measured by the
            // start/stop pairs since then, in seconds. For example, ticks 20,000,000 ns apart with a 5,000,000 ns
            // stopped span give 0.015.
            stats.addSample(
                    (nowNanos - lastTickNanos - elapsedNanos) / 1e9
            );
        }

        lastTickNanos = nowNanos;
        // Only the spans recorded before this tick are subtracted. Each stop adds to
        // elapsedNanos, so every span between two ticks counts.
        elapsedNanos = 0L;
    }

    /**
     * Start timing.
     */
    public final synchronized void start() {
        // A second start while a span is open keeps the earlier start time.
        if (!isActive2()) {
            startNanos = System.nanoTime();
        }
    }

    /**
     * Stop timing and record the elapsed duration.
     */
    public final synchronized void stop() {
        if (isActive2()) {
            // Adds to, rather than replaces, the total, so several start/stop pairs between two
            // ticks are all subtracted.
            elapsedNanos += System.nanoTime() - startNanos;
            startNanos = -1L;
        }
    }

    /**
     * Passes this object and its identity hash to dispatch and casts the result, so the selected
     * handler must return a Payload.
     */
    public final Payload getStats() {
        return
                (Payload) dispatch(new Object[]{
                        this
                }, 713197132, -713197128, System.identityHashCode(this));
    }

    /**
     * Same path as getStats with a different constant pair; the cast likewise needs a Payload
     * back.
     */
    public final Payload getStatsCopy() {
        return
                (Payload) dispatch(new Object[]{
                        this
                }, -614347085, 614347088, System.identityHashCode(this));
    }

    /**
     * args[0] must be a TimingTracker, since every handler casts it; the salt, obf2 and hash
     * values alone choose the handler.
     */
    public static Object dispatch(Object[] args, int salt, int obf2, int hash) {
        int bits = ~salt;
        int mask = obf2 | hash;
        // Combines the arguments bitwise and arithmetically into the case number; any result other
        // than 1 to 5 falls to the default handler.
        int obf = salt * -464 + obf2 * -929 + (~mask | bits) * -465 + (obf2 | ~(hash | bits)) * 930 + (bits | mask) * 465;
        switch (obf) {
            default:
                return computeInverseRate(args);

            case 1: {
                TimingTracker self = (TimingTracker) args[0];
                int zero = 2 % 2;

                int index = sequenceIndex;
                int next = (index ^ 0x49) + ((index & 0x49) << 1);
                sequenceState = next % 128;
                int parity = next % 2;
                // With a maximum of 0.0 it returns 0.0 instead of dividing; the literal autoboxes
                // to Double, which is what the callers cast to.
                if (self.stats.getMaximum() == 0.0) {
                    int current = sequenceIndex;
                    int low = current & 0x29;
                    int xor = ~low & (current | 0x29);
                    int doubled = -(-(low << 1));
                    int sum = (xor & doubled) + (doubled | xor);
                    sequenceState = sum % 128;
                    int sumParity = sum % 2;
                    int shifted = current + 95;
                    sequenceState = shifted % 128;
                    int shiftedParity = shifted % 2;
                    return 0.0;
                }
                // Reciprocal of the smallest sample, e.g. a minimum of 0.01 s gives 100.0.
                double d = 1.0 / self.stats.getMinimum();
                int current = sequenceIndex;
                int sum = (current ^ 0x49) + ((current & 0x49) << 1);
                sequenceState = sum % 128;
                int sumParity = sum % 2;
                return Double.valueOf(d);
            }

            case 2:
                return computeRate(args);

            case 3:
                return snapshot(args);

            case 4: {
                TimingTracker self2 = (TimingTracker) args[0];
                int zero = 2 % 2;
                // Raw stats in the order average, minimum, maximum, count, with no reciprocal
                // applied.
                Payload withScale = new Payload(self2.stats.getAverage(), self2.stats.getMinimum(), self2.stats.getMaximum(), self2.stats.getCount());
                int next = sequenceIndex + 109;
                sequenceState = next % 128;
                int parity = next % 2;
                return withScale;
            }

            case 5:
                return hasStarted(args);
        }
    }

    /**
     * Returns true exactly when startNanos holds a start time, i.e. a start has no matching stop
     * yet.
     */
    private static Object hasStarted(Object[] args) {
        TimingTracker self = (TimingTracker) args[0];
        int zero = 2 % 2;
        int index = sequenceIndex;
        int next = -2 - ~((index ^ 0x3e) + ((index & 0x3e) << 1));
        sequenceState = next % 128;
        int parity = next % 2;
        if (!(self.startNanos !=
                -1L)) {
            int state = sequenceState;
            int sum = ((state | 0x41) << 1) - (state ^ 0x41);
            sequenceIndex = sum % 128;
            if (sum % 2 != 0) {
                int fault = 81 / 0;
            }
            return false;
        }
        int state = sequenceState;
        int shifted = (state | 0x49) << 1;
        int negXor = -(~state & 0x49 | state & ~0x49);
        int sum = (shifted & negXor) + (negXor | shifted);
        int wrapped = sum % 128;
        sequenceIndex = wrapped;
        int sumParity = sum % 2;
        int low = wrapped & 0x15;
        int doubled = (wrapped ^ 0x15 | low) << 1;
        int negDiff = -((wrapped | 0x15) & ~low);
        int total = (doubled & negDiff) + (negDiff | doubled);
        sequenceState = total % 128;
        if (total % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return true;
    }

    private static Object computeRate(Object[] args) {
        TimingTracker self = (TimingTracker) args[0];
        int zero = 2 % 2;
        int next = sequenceIndex + 63;
        sequenceState = next % 128;
        float f;
        if (next % 2 == 0) {
            // Which formula runs depends on the parity of the shared sequenceIndex, not on the
            // stats.
            f = self.stats.getAverage() * 2.0f;
        } else {
            f = 1.0f / self.stats.getAverage();
        }
        // A NaN result is reported as 0.0f, so a NaN average never reaches the Payload.
        if (Float.isNaN(f)) {
            int state = sequenceState;
            int sum = (state ^ 0x55) + ((state & 0x55) << 1);
            sequenceIndex = sum % 128;
            int parity = sum % 2;
            f = 0.0f;
        }
        int index = sequenceIndex;
        int low = index & 0x21;
        int xor = (index | 0x21) & ~low;
        int doubled = -(-(low << 1));
        int total = (xor & doubled) + (xor | doubled);
        sequenceState = total % 128;
        if (total % 2 == 0) {
            int fault = 50 / 0;
            return Float.valueOf(f);
        }
        return Float.valueOf(f);
    }

    private static Object computeInverseRate(Object[] args) {
        TimingTracker self = (TimingTracker) args[0];
        int zero = 2 % 2;
        int index = sequenceIndex;
        int next = (index & ~0x33 | ~index & 0x33) + ((index & 0x33) << 1);
        sequenceState = next % 128;
        int parity = next % 2;
        // With a minimum of 0.0 it returns 0.0 instead of dividing.
        if (self.stats.getMinimum() == 0.0) {
            int current = sequenceIndex;
            int sum = (current & 0x39) + (current | 0x39);
            int wrapped = sum % 128;
            sequenceState = wrapped;
            int sumParity = sum % 2;
            int xor = wrapped ^ 0x7d;
            int total = ((wrapped & 0x7d | xor) << 1) - xor;
            sequenceIndex = total % 128;
            int totalParity = total % 2;
            return 0.0;
        }
        // Reciprocal of the largest sample, e.g. a maximum of 0.05 s gives 20.0.
        double d = 1.0 /
                self.stats.getMaximum();
        int current = sequenceIndex;
        int low = current & 0x77;
        int high = -(-(current ^ 0x77 | low));
        int sum = (low ^ high) + ((high & low) << 1);
        sequenceState = sum % 128;
        if (sum % 2 == 0) {
            int fault = 44 / 0;
            return Double.valueOf(d);
        }
        return Double.valueOf(d);
    }

    private static Object snapshot(Object[] self) {
        TimingTracker self2 = (TimingTracker) self[0];
        int zero = 2 % 2;
        // The first three values each come from a further dispatch call through the private
        // accessors; only the count is read directly from the stats.
        Payload withScale = new Payload(self2.getScale2(), self2.getMinValue2(), self2.getMaxValue2(), self2.stats.getCount());
        int index = sequenceIndex;
        int next = ((index | 3) << 1) - ~-(~index & 3 | index & ~3) - 1;
        sequenceState = next % 128;
        if (next % 2 == 0) {
            int fault = 10 / 0;
        }
        return withScale;
    }

    /**
     * Used by tick, start and stop while they hold the lock, so the answer matches the state they
     * then change.
     */
    private boolean isActive2() {
        return ((Boolean) dispatch(new Object[]{
                this
        }, -1866880979, 1866880984, System.identityHashCode(this))).booleanValue();
    }

    /**
     * The handler reached must return a Float, or the cast fails.
     */
    private float getScale2() {
        return ((Float) dispatch(new Object[]{
                this
        }, -1374122984, 1374122986, System.identityHashCode(this))).floatValue();
    }

    /**
     * The handler reached must return a Double, as the reciprocal handlers do.
     */
    private double getMinValue2() {
        return ((Double) dispatch(new Object[]{
                this
        }, 280727255, -280727255, System.identityHashCode(this))).doubleValue();
    }

    private double getMaxValue2() {
        return ((Double) dispatch(new Object[]{
                this
        }, -1405722546, 1405722547, System.identityHashCode(this))).doubleValue();
    }

    /**
     * Static, so every TimingTracker reads and writes the same pair; handlers update them with
     * arithmetic that is reduced modulo 128.
     */
    private static int sequenceState = 1;
    private static int sequenceIndex;
}
