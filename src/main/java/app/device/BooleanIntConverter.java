/*
 * Maps true to 1231 and false to 1237, the same values as Boolean.hashCode, through a gated
 * dispatcher.
 */
package app.device;

public final class BooleanIntConverter {

    public static Object dispatchBooleanToInt(int bucket, Object... args) {
        if (bucket % (RandomSource.nextRandom() ^ 0x8ee9e238) != 1) return null;
        return (boolean) args[0] ? 1231 : 1237;
    }

    public static int toIntValue(boolean val) {
        return (int) dispatchBooleanToInt(87431, val);
    }
}
