/*
 * Builds, once at class initialization, a table from JalleLor.FailureReason ordinals to the case
 * numbers 1 through 11 that switch statements over that enum look up. The array is sized from
 * values() at run time, so it fits whichever enum is loaded.
 */
package ixrerex.jallelor;

import com.jallelor.sdk.JalleLor;

/**
 * Maps the {@link JalleLor.FailureReason} constants to switch case indexes.
 */
public abstract class JalleLorFailureSwitchMap {
    public static final int[] $SwitchMap$com$jallelor$sdk$JalleLor$FailureReason;

    static {
        // Entries for constants not assigned below stay 0, a value that no case number uses.
        int[] map = new int[JalleLor.FailureReason.values().length];
        try {
            // Each lookup sits in its own try block. A constant missing from the loaded enum then
            // raises NoSuchFieldError for that entry alone, and the other entries still fill in.
            map[JalleLor.FailureReason.UNKNOWN.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[JalleLor.FailureReason.TOO_MUCH_MOVEMENT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[JalleLor.FailureReason.TOO_BRIGHT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[JalleLor.FailureReason.TOO_DARK.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[JalleLor.FailureReason.MISALIGNED_FACE.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[JalleLor.FailureReason.EYES_CLOSED.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[JalleLor.FailureReason.FACE_TOO_FAR.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[JalleLor.FailureReason.FACE_TOO_CLOSE.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[JalleLor.FailureReason.SUNGLASSES.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[JalleLor.FailureReason.OBSCURED_FACE.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[JalleLor.FailureReason.MULTIPLE_FACES.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$jallelor$sdk$JalleLor$FailureReason = map;
    }
}
