/*
 * Keeps a per-instance AtomicInteger that add increments and getCounter returns. Both public
 * methods route through the static dispatch method, passing an argument array and an integer pair.
 * dispatch evaluates a mixed bitwise expression over that pair to choose between an inline add
 * path and readCounter. The static guardCounter and guardState fields are shared by all instances
 * and updated by each call, and their parity decides whether readCounter returns or throws.
 */
package com.jallelor.sdk.abstractflags;

import java.util.concurrent.atomic.AtomicInteger;

public final class CounterHolder {

    // Opaque-predicate counters; their parity drives the guard branches below
    private static int guardCounter = 1;
    private static int guardState;
    private final AtomicInteger counter = new AtomicInteger();

    // Runs the operation chosen by first + second; salt does not change the choice
    public static Object dispatch(Object[] args, int first, int second, int salt) {
        int mixed = ~first | second;
        int notSalt = ~salt;
        Object result;
        // The caller pairs sum to 1 for add and 0 for getCounter, so add takes the else branch and
        // getCounter goes to readCounter.
        if (first * 141 + second * -279 + (second | salt) * 140 + (~mixed | ~(notSalt | second)) * -280
                + (~(first | notSalt) | ~(~second | first) | ~(mixed | salt)) * 140 != 1) {
            result = readCounter(args);
        } else {
            CounterHolder counterHolder = (CounterHolder) args[0];
            // args[1] may be any Number and is converted with intValue before it is added.
            int amount = ((Number) args[1]).intValue();
            int zero = 2 % 2;
            int state = guardState;
            int common = state & 0x3b;
            int sum = common - ~(state ^ 0x3b | common) - 1;
            guardCounter = sum % 128;
            int parity = sum % 2;
            counterHolder.counter.addAndGet(amount);
            int next = guardCounter
                    + 47;
            guardState = next % 128;
            int nextParity = next % 2;
            result = null;
        }
        return result;
    }

    private static Object readCounter(Object[] args) {
        CounterHolder counterHolder = (CounterHolder) args[0];
        int zero = 2 % 2;
        int state = guardState;
        // Adds 0x45 to guardState. guardState starts at 0 and is only written with even values, so
        // the sum is odd here.
        int sum = (state ^ 0x45) + ((state & 0x45) << 1);
        guardCounter = sum % 128;
        int parity = sum % 2;
        AtomicInteger value = counterHolder.counter;
        if (parity == 0) {
            throw null;
        }
        return value;
    }

    public final void add(int amount) {
        dispatch(new Object[]{this, amount}, -1526898296, 1526898297, amount);
    }

    public final AtomicInteger getCounter() {
        return (AtomicInteger) dispatch(new Object[]{this}, 1385695275, -1385695275, System.identityHashCode(this));
    }
}
