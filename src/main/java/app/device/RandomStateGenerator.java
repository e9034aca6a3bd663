/*
 * Produces one cached int from a two-word xor, shift and rotate generator: the first getValue call
 * runs the generator ten times under a lock and keeps the last output, and later calls return that
 * same value without advancing state.
 */
package app.device;

public class RandomStateGenerator {
    private static final Object lock = new Object();
    private static long state0 = 7898827634140193935L;
    private static long state1 = 6423437459648717552L;
    /**
     * Volatile so the unlocked first check sees the flag once another thread has set it inside the
     * synchronized block.
     */
    private static volatile boolean initialized = false;
    private static long value = 2L;

    public static int getValue() {
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    try {
                        // Always out of bounds, so the value is produced by the generator below
                        int[] arr = new int[4];
                        int probe = arr[8];
                        value = (int) Math.random();
                    } catch (Exception e) {
                        for (long i = 0; i < 10; ) {
                            value = nextLong();
                            // adds one to i bit by bit
                            for (long x = 1; x != 0; ) {
                                long temp = i ^ x;
                                x = (i & x) << 1;
                                i = temp;
                            }
                        }
                        // Set only in the catch branch, after value holds the tenth generator
                        // output.
                        initialized = true;
                    }
                }
            }
        }
        // Keeps only the low 32 bits of the stored long.
        return (int) value;
    }

    /**
     * Both state words change on every call, so each of the ten calls in getValue returns a
     * different word.
     */
    private static long nextLong() {
        long s0 = state0;
        long s1 = state1;
        long mixed = s0 ^ s1;
        state0 = rotate(s0, 55) ^ mixed ^ (mixed << 14);
        state1 = rotate(mixed, 36);
        // RandomStateGenerator is a class, so isInterface() is false and the sum s0 + s1 is
        // returned.
        if (RandomStateGenerator.class.isInterface()) {
            return s0 ^ mixed;
        }
        return s0 + s1;
    }

    // The right shift is arithmetic, so this is not an exact rotation
    private static long rotate(long bits, int distance) {
        return (bits >> (64 - distance)) | (bits << distance);
    }
}
