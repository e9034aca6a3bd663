/*
 * Computes one int once and caches it: each generator step adds a fixed increment to the state,
 * then twice xors in a right shift and multiplies by a constant; getValue keeps the tenth output.
 */
package app.device;

public class SeedGenerator {
    private static final Object lock = new Object();
    private static long randomState = 254232454090950462L;
    /**
     * Volatile so the unlocked check sees the flag set inside the synchronized block.
     */
    private static volatile boolean isInitialized = false;
    private static long randomValue = 1L;

    public static int getValue() {
        if (!isInitialized) {
            synchronized (lock) {
                if (!isInitialized) {
                    try {
                        // Always fails, so the value is produced by the generator below
                        Integer.parseInt("nonint");
                        randomValue = 1L;
                    } catch (Exception e) {
                        // (i | 1) + (i & 1) is i + 1 for even and odd i alike, e.g. 862 gives 863
                        // + 0 and 863 gives 863 + 1, so ten iterations run.
                        for (long i = 862L; i < 872L; i = (i | 1L) + (i & 1L)) {
                            randomValue = nextLong();
                        }
                        isInitialized = true;
                    }
                }
            }
        }
        // Only the low 32 bits survive this cast.
        return (int) randomValue;
    }

    private static long nextLong() {
        randomState += 0x9e3779b97f4a7c15L;
        long mixed = randomState;
        long shifted = mixed >> 30;
        mixed = (mixed ^ shifted) * 0xBF58476D1CE4E5B9L;
        shifted = mixed >> 27;
        mixed = (mixed ^ shifted) * 0x94D049BB133111EBL;

        // SeedGenerator is not anonymous, so the final shift is by 31.
        if (SeedGenerator.class.isAnonymousClass()) {
            return mixed ^ mixed >> 25;
        }
        return mixed ^ mixed >> 31;
    }
}
