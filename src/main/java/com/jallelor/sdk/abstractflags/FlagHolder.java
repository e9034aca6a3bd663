/*
 * Stores a per-instance boolean that enable sets and isEnabled reads. Both public methods call the
 * static dispatch method, which picks enableFlag or readFlag from an integer pair and returns that
 * method's result as an Object. Each path reads one of the static guard fields, which all
 * instances share, combines it with a constant and writes the result back before returning. The
 * parity of the new value decides whether the path completes or ends in an exception.
 */
package com.jallelor.sdk.abstractflags;

public final class FlagHolder {

    // Opaque-predicate counters; their parity drives the guard branches below
    private static int guardCounter = 1;
    private static int guardState;
    private boolean enabled;

    // Runs the operation chosen by first + second; salt does not change the choice
    public static Object dispatch(Object[] args, int first, int second, int salt) {
        int notSalt = ~salt;
        int either = first | second;
        // enable passes a pair summing to 0 and isEnabled one summing to 1. Only a selector of 1
        // reaches readFlag, and every other value runs enableFlag.
        return first * 829 + second * 829 + (~(~first | ~second) | ~(notSalt | first | second)) * -828 + (either | notSalt) * -828 + ~either * 828 != 1 ? enableFlag(args)
                : readFlag(args);
    }

    private static Object readFlag(Object[] args) {
        FlagHolder flagHolder = (FlagHolder) args[0];
        int zero = 2 % 2;
        int state = guardState;
        int doubled = (state ^ 0x21 | state & 0x21) << 1;
        int negated = -(~state & 0x21 | state & ~0x21);
        int sum = (doubled ^ negated) + ((negated & doubled) << 1);
        int counter = sum % 128;
        guardCounter = counter;
        int parity = sum % 2;
        // The flag is read before the parity check and returned boxed, and isEnabled unboxes it.
        boolean value = flagHolder.enabled;
        if (parity == 0) {
            int crash = 1 / 0;
        }
        int common = counter & 0x77;
        int union = counter ^ 0x77 | common;
        int next = (common ^ union) + ((common & union) << 1);
        guardState = next % 128;
        int nextParity = next % 2;
        return value;
    }

    private static Object enableFlag(Object[] args) {
        FlagHolder flagHolder = (FlagHolder) args[0];
        int zero = 2 % 2;
        int counter = guardCounter;
        int xored = counter ^ 0x55;
        int carry = (counter & 0x55) << 1;
        int sum = (xored ^ carry) + ((carry & xored) << 1);
        int state = sum % 128;
        guardState = state;
        int parity = sum % 2;
        // Only this line writes the flag, and it only sets it to true. Nothing in this class sets
        // it back to false.
        flagHolder.enabled = true;
        int common = state & 0x65;
        int diff = (state | 0x65) & ~common;
        int shifted = common << 1;
        int next = ((diff | shifted) << 1) - (shifted ^ diff);
        guardCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return null;
    }

    public final void enable() {
        dispatch(new Object[]{this}, -121216158, 121216158, System.identityHashCode(this));
    }

    public final boolean isEnabled() {
        return (Boolean) dispatch(new Object[]{this}, 1193511736, -1193511735, System.identityHashCode(this));
    }
}
