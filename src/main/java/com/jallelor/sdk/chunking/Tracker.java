/*
 * Holds a LensFacing clock and an int index per instance and sends every read and write through
 * one static dispatcher. setState, getIndex and getClock each pack their arguments into an Object
 * array and pass a key and salt pair whose sum picks the operation. applyState writes both fields,
 * readIndex returns the index, and the inline branch of dispatch returns the clock. Two static
 * counters, shared by all instances, are advanced along each route.
 */
package com.jallelor.sdk.chunking;

import com.jallelor.sdk.cameray.LensFacing;

public final class Tracker {

    // Counters driving the opaque branch checks below
    private static int primaryGuard = 1;
    /**
     * Counterpart of primaryGuard; both are static and shared by every Tracker, and each route
     * reads one, adds a small constant and stores the result % 128.
     */
    private static int secondaryGuard;
    /**
     * Written only by applyState and read back by readIndex.
     */
    private int index;
    /**
     * Written only by applyState and returned by the selector 1 branch of dispatch.
     */
    private LensFacing clock;

    // Selects the operation from the key, salt and seed arguments
    public static Object dispatch(Object[] args, int key, int salt, int seed) {
        int notSeed = ~seed;
        int keyMask = ~(notSeed | key);
        int saltMask = ~(~key | salt);
        // The mixed terms cancel bit by bit, so the selector equals key + salt whatever seed
        // holds; for example, getClock passes -1619479455 and 1619479456, giving 1.
        int selector = key * 765 + salt * -1527 + (salt | keyMask) * 764 + (~(notSeed | salt) | saltMask) * -1528 + (~(key | ~salt) | saltMask | keyMask) * 764;
        Object result;
        // Selector 1 returns the clock inline, 2 goes to applyState, and any other value,
        // including 0 from getIndex, goes to readIndex.
        if (selector != 1) {
            result = selector != 2 ? readIndex(args) : applyState(args);
        } else {
            Tracker tracker = (Tracker) args[0];
            int ignored = 2 % 2;
            int counter = secondaryGuard;
            // Xor plus the doubled and is plain addition, so sum is secondaryGuard + 75 (0x4b);
            // starting from 0, this stores 75 in primaryGuard.
            int sum = (counter ^ 0x4b) + ((counter & 0x4b) << 1);
            int stored = primaryGuard = sum
                    % 128;
            int parity = sum % 2;
            result = tracker.clock;
            int step = stored + 24;
            // ~step + 2*step equals step - 1, so secondaryGuard becomes stored + 23; from 75 that
            // is 98.
            int next = ~step + (step << 1);
            secondaryGuard = next % 128;
            int nextParity = next % 2;
        }
        return result;
    }

    /**
     * Returns the index field boxed as an Integer, which getIndex casts back; args[0] must be a
     * Tracker.
     */
    private static Object readIndex(Object[] args) {
        Tracker tracker = (Tracker) args[0];
        int ignored = 2 % 2;
        int hash = System.identityHashCode(tracker);
        int notHash = ~hash;
        int firstMix = ~notHash & 0x921737e3 | 0x6de8c81c & notHash;
        int firstMasked = notHash & 0x921737e3;
        int firstTerm = ~(firstMasked & firstMix | firstMix ^ firstMasked);
        int secondXor = 0x30cabce ^ hash;
        int secondAnd = 0x30cabce & hash;
        int secondTerm = ~(secondXor & secondAnd | secondXor ^ secondAnd);
        int termsAnd = firstTerm & secondTerm;
        int termsXor = (firstTerm | secondTerm) & ~termsAnd;
        int termsOr = termsXor & termsAnd | termsXor ^ termsAnd;
        int notHashAgain = ~hash;
        int thirdMasked = notHashAgain & 0xfcf35431;
        int thirdOr = thirdMasked | ~thirdMasked & (notHashAgain | 0xfcf35431);
        int thirdTerm = (thirdOr | ~thirdOr) & ~thirdOr;
        int combinedXor = ~thirdTerm & termsOr | ~termsOr & thirdTerm;
        int combinedAnd = termsOr & thirdTerm;
        int scaled = (combinedAnd & combinedXor | combinedXor ^ combinedAnd) * 959;
        int offsetXor = 0x1c4e17da ^ scaled;
        int offsetCarry = (scaled & 0x1c4e17da | offsetXor) << 1;
        int negatedXor = -offsetXor;
        int offsetSum = ((offsetCarry | negatedXor) << 1) - (offsetCarry ^ negatedXor);
        int adjustAnd = offsetSum & 0x727e0c42;
        int adjustOr = 0x727e0c42 ^ offsetSum | adjustAnd;
        int adjusted = ((adjustAnd | adjustOr) << 1) - (adjustOr ^ adjustAnd);
        int fourthOr = 0x30cabce ^ notHashAgain | 0x30cabce & notHashAgain;
        int fourthTerm = (fourthOr | ~fourthOr) & ~fourthOr;
        int fifthOr = 0x921737e3 ^ hash | 0x921737e3 & hash;
        int fifthTerm = (fifthOr | ~fifthOr) & ~fifthOr;
        int lowerOr = fourthTerm & fifthTerm | fourthTerm ^ fifthTerm;
        int sixthTerm = ~(hash & 0xfcf35431 | 0xfcf35431 ^ hash);
        int lowerAnd = lowerOr & sixthTerm;
        int lowerScaled = -~-(-(((sixthTerm | lowerOr) & ~lowerAnd | lowerAnd) * 959));
        int left = (adjusted ^ lowerScaled) + ((lowerScaled & adjusted) << 1) - 1;
        int rightHash = System.identityHashCode(tracker);
        int rightInverted = ~rightHash;
        int rightFirstAnd = 0xbb3afbca & rightInverted;
        int rightFirstXor = (0xbb3afbca | rightInverted) & ~rightFirstAnd;
        int rightSecondMix = rightInverted & ~0x10400 | 0x10400 & rightHash;
        int rightSecondAnd = ~0x10400 & rightHash;
        int rightInvertedAgain = ~rightHash;
        int rightThirdAnd = 0xf7c40937 & rightInvertedAgain;
        int rightThirdXor = (rightInvertedAgain | 0xf7c40937) & ~rightThirdAnd;
        int rightThirdOr = rightThirdXor & rightThirdAnd | rightThirdXor ^ rightThirdAnd;
        int rightThirdTerm = (rightThirdOr | ~rightThirdOr) & ~rightThirdOr;
        int rightFourthOr = rightThirdTerm & 0x83af2c8 | 0x83af2c8 ^ rightThirdTerm;
        int rightFifthXor = 0xbb3bffca ^ rightHash;
        int rightFifthAnd = rightHash & 0xbb3bffca;
        int rightFifthTerm = ~(rightFifthAnd & rightFifthXor | rightFifthXor ^ rightFifthAnd);
        int rightSixthXor = rightFourthOr ^ rightFifthTerm;
        int rightSixthAnd = rightFifthTerm & rightFourthOr;
        int index = tracker.index;
        if (left <= 261144955 - ~-(-((rightFirstXor & rightFirstAnd | rightFirstXor ^ rightFirstAnd) * -757)) - ~-(-(~(rightSecondMix & rightSecondAnd | rightSecondMix ^ rightSecondAnd) * 1514)) - 1
                - ~((rightSixthAnd & rightSixthXor | rightSixthXor ^ rightSixthAnd) * 757) - 1) {
            throw null;
        }
        int counter = primaryGuard;
        // (counter | 7) * 2 - (counter ^ 7) equals counter + 7, so secondaryGuard becomes
        // primaryGuard + 7, reduced % 128.
        int next = ((counter | 7) << 1) - (counter ^ 7);
        secondaryGuard = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return index;
    }

    /**
     * Expects args as {Tracker, LensFacing, Number}; the index is read through Number.intValue, so
     * any boxed numeric type works, and the method returns null.
     */
    private static Object applyState(Object[] args) {
        Tracker tracker = (Tracker) args[0];
        LensFacing clock = (LensFacing) args[1];
        int index = ((Number) args[2]).intValue();
        int ignored = 2 % 2;
        int counter = secondaryGuard;
        int low = counter & 1;
        // Whether counter is odd or even, low + ((1 ^ counter) | low) works out to counter + 1;
        // from 0 it gives 1.
        int next = low + (1 ^ counter | low);
        primaryGuard = next % 128;
        if (next % 2 == 0) {
            tracker.clock = clock;
            tracker.index = index;
            ((Object) null).hashCode();
            throw null;
        }
        tracker.clock = clock;
        tracker.index = index;
        return null;
    }

    public final void setState(LensFacing clock, int index) {
        // Key plus salt is 2, which routes to applyState; index is passed as seed, and the
        // selector ignores it.
        dispatch(new Object[]{this, clock, index}, 972352476, -972352474, index);
    }

    public final int getIndex() {
        // Key and salt cancel to selector 0, so readIndex answers.
        return ((Integer) dispatch(new Object[]{this}, 796195145, -796195145, System.identityHashCode(this))).intValue();
    }

    public final LensFacing getClock() {
        // The pair sums to 1, which takes the clock branch inside dispatch.
        return (LensFacing) dispatch(new Object[]{this}, -1619479455, 1619479456, System.identityHashCode(this));
    }
}
