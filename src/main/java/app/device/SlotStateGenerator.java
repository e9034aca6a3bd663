/*
 * Yields one cached int from a sixteen-word xor-shift generator: the first getValue call advances
 * it ten times under a lock and keeps the last result, and later calls return that result without
 * touching the slots. The words live in sixteen separate static fields reached only through
 * readSlot and writeSlot, with cycleIndex marking the current one, so any change to the slot count
 * must update both switches and the mask in nextLong.
 */
package app.device;

public class SlotStateGenerator {
    private static final Object lock = new Object();
    private static long slot0 = 7371919627084452821L, slot1 = 8353052448302971472L;
    private static long slot2 = 947438503456833229L, slot3 = 7753546557525857313L;
    private static long slot4 = 7364259046687490462L, slot5 = 8302459048287120484L;
    private static long slot6 = 961694589546077754L, slot7 = 3257768256130292689L;
    private static long slot8 = 7362154963527976722L, slot9 = 2801932516743341795L;
    private static long slot10 = 6774529597731448752L, slot11 = 8397021836355559803L;
    private static long slot12 = 5872079282955572466L, slot13 = 1146224525331891102L;
    private static long slot14 = 6398362861524111069L, slot15 = 6924614831705008652L;
    /**
     * Volatile so the first unlocked check sees the flag once set under the lock.
     */
    private static volatile boolean initialized = false;
    private static long result = 16L;

    /**
     * Starts at 0 and stays within 0..15 because of the mask in nextLong.
     */
    private static int cycleIndex;

    public static int getValue() {
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    try {
                        // Always fails, so the value is produced by the generator below
                        Float.parseFloat("");
                        result = 1;
                    } catch (Exception e) {
                        // The inner loop adds one to i, so i goes from 42 to 52 and nextLong runs
                        // ten times.
                        for (long i = 42; i < 52; ) {
                            result = nextLong();
                            // adds one to i bit by bit
                            for (long x = 1; x != 0; ) {
                                long temp = i ^ x;
                                x = (i & x) << 1;
                                i = temp;
                            }
                        }
                    }
                    // Set after the try and catch, whichever branch ran.
                    initialized = true;
                }
            }
        }
        // Only the low 32 bits of result are returned.
        return (int) result;
    }

    private static long nextLong() {
        long tmp0 = readSlot(cycleIndex);
        // Masking with 15 wraps the index, e.g. (15 + 1) & 15 = 0.
        cycleIndex = (cycleIndex + 1) & 15;
        long tmp1 = readSlot(cycleIndex);

        tmp1 ^= tmp1 << 31;
        tmp1 ^= tmp1 >> 11;
        tmp1 ^= tmp0;
        tmp1 ^= tmp0 >> 30;
        // The new word replaces the slot just read into tmp1, so the next call reads it back as
        // tmp0.
        writeSlot(cycleIndex, tmp1);

        // lock is a plain Object, so its class is Object and this branch is not taken.
        if (lock.getClass() == SlotStateGenerator.class) {
            return 59835399333L;
        }

        try {
            // A single space is not a legal charset name, so getBytes throws and the catch below
            // supplies the result.
            return 9513571251110L * String.valueOf(tmp0).getBytes(" ").length;
        } catch (Exception e) {
            // Multiplies the slot just written; overflow wraps modulo 2^64.
            return 1181783497276652981L * readSlot(cycleIndex);
        }
    }

    private static long readSlot(int slot) {
        switch (slot) {
            case 0: return slot0;
            case 1: return slot1;
            case 2: return slot2;
            case 3: return slot3;
            case 4: return slot4;
            case 5: return slot5;
            case 6: return slot6;
            case 7: return slot7;
            case 8: return slot8;
            case 9: return slot9;
            case 10: return slot10;
            case 11: return slot11;
            case 12: return slot12;
            case 13: return slot13;
            case 14: return slot14;
            case 15: return slot15;
            // Not reached from nextLong, whose index is always 0..15.
            default: return 0;
        }
    }

    private static void writeSlot(int slot, long value) {
        switch (slot) {
            case 0: slot0 = value; break;
            case 1: slot1 = value; break;
            case 2: slot2 = value; break;
            case 3: slot3 = value; break;
            case 4: slot4 = value; break;
            case 5: slot5 = value; break;
            case 6: slot6 = value; break;
            case 7: slot7 = value; break;
            case 8: slot8 = value; break;
            case 9: slot9 = value; break;
            case 10: slot10 = value; break;
            case 11: slot11 = value; break;
            case 12: slot12 = value; break;
            case 13: slot13 = value; break;
            case 14: slot14 = value; break;
            case 15: slot15 = value; break;
        }
    }
}
