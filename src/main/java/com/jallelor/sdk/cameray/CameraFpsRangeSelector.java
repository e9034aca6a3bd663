/*
 * Picks a camera's auto-exposure target FPS range by routing every call through dispatch, which
 * runs one of three steps. getAeFpsRange reads the camera's available ranges and turns the first
 * range's lower bound into a target FPS through resolveTargetFps. It then passes that target as
 * the limit to findRangeForFps, which scans the ranges for the best upper bound. The static fields
 * counter and cursor are shared by all steps and rewritten as they run, so the branches taken
 * inside a step depend on earlier calls.
 */
package com.jallelor.sdk.cameray;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Range;

/**
 * Picks the auto-exposure target FPS range of a camera.
 */
public final class CameraFpsRangeSelector {
    /**
     * counter and cursor hold values kept below 128 by the "% 128" steps; each step reads one,
     * adds a constant and stores the result in the other, and the parity of that sum picks a
     * branch.
     */
    private static int counter = 1;
    private static int cursor = 0;

    /**
     * Routes a call to one of the selection steps; the keys decide which one runs.
     */
    public static Object dispatch(Object[] args, int keyA, int keyB, int keyC) {
        // The bitwise terms below reduce bit by bit to selector = keyA + keyB (with int
        // wrap-around), and keyC has no effect; for example, -135644745 + 135644746 = 1.
        int notB = ~keyB;
        int mask = ~keyC | notB;
        int notA = ~keyA;
        int selector = keyA * -112 + keyB * -112 + (~mask | keyA) * 226 + (~(keyA | mask) | (~(keyB | notA) | ~(notA | keyC))) * -113
                + ~(notB | keyC) * 113;
        Object result;
        // Selector 1 runs resolveTargetFps, 2 runs the camera step below, and any other value,
        // such as the 0 that selectRange's keys give, runs findRangeForFps.
        if (selector != 1) {
            if (selector != 2) {
                result = findRangeForFps(args);
            } else {
                CameraCharacteristics characteristics = (CameraCharacteristics) args[0];
                int padding = 2 % 2;
                int state = counter;
                // This works out to counter + 123, because (x | y) * 2 - (x ^ y) equals x + y; its
                // parity only picks between two branches that do the same range lookup.
                int step = ((state | 0x7b) << 1) - (state ^ 0x7b);
                cursor = step % 128;
                Object range;
                if (step % 2 != 0) {
                    Object[] rangeArgs = new Object[2];
                    Object[] fpsArgs = new Object[2];
                    // Only ranges[0] is read here, so the camera must report at least one range;
                    // its lower bound decides whether FPS values are scaled by 1000.
                    Range[] ranges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
                    int lowerFps = ((Integer) ranges[0].getLower()).intValue();
                    fpsArgs[0] = lowerFps;
                    fpsArgs[1] = 98;
                    rangeArgs[0] = ranges;
                    // The first nested dispatch (keys summing to 1) yields the target FPS, which
                    // the second (keys summing to 0) uses as the limit for picking a range.
                    int targetFps = ((Integer) dispatch(fpsArgs, -135644745, 135644746, lowerFps)).intValue();
                    rangeArgs[1] = targetFps;
                    range = dispatch(rangeArgs, -2078517778, 2078517778, targetFps);
                } else {
                    Object[] rangeArgs = new Object[2];
                    Object[] fpsArgs = new Object[2];
                    Range[] ranges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
                    int lowerFps = ((Integer) ranges[0].getLower()).intValue();
                    fpsArgs[0] = lowerFps;
                    fpsArgs[1] = 30;
                    rangeArgs[0] = ranges;
                    int targetFps = ((Integer) dispatch(fpsArgs, -135644745, 135644746, lowerFps)).intValue();
                    rangeArgs[1] = targetFps;
                    range = dispatch(rangeArgs, -2078517778, 2078517778, targetFps);
                }
                result = (Range) range;
            }
        } else {
            result = resolveTargetFps(args);
        }
        return result;
    }

    /**
     * Returns the range whose upper bound equals the limit, or else the one whose upper bound is closest to it.
     */
    private static Object findRangeForFps(Object[] args) {
        Range[] aeRanges = (Range[]) args[0];
        int fpsLimit = ((Number) args[1]).intValue();
        int padding = 2 % 2;
        int entryState = cursor;
        // Adding the constant to the shared state and storing it modulo 128 has no bearing on
        // which range is returned; only the parity checks further down use these values.
        int entryStep = (entryState & 0x5b) - ~-(-(entryState | 0x5b)) - 1;
        int entryNext = entryStep % 128;
        counter = entryNext;
        int entryParity = entryStep % 2;
        int length = aeRanges.length;
        int lengthXor = entryNext & ~0x17 | ~entryNext & 0x17;
        int lengthCarry = -(-((entryNext & 0x17) << 1));
        int lengthStep = (lengthXor ^ lengthCarry) + ((lengthCarry & lengthXor) << 1);
        cursor = lengthStep % 128;
        int lengthParity = lengthStep % 2;
        int i = 0;
        Range selectedRange = null;
        // Each pass compares one candidate with the best range so far; ranges whose upper bound is
        // at or below the limit win over ones above it.
        while (i < length) {
            int loopState = counter;
            int loopStep = ((loopState | 0x5c) << 1) - (loopState ^ 0x5c) - 1;
            cursor = loopStep % 128;
            int loopParity = loopStep % 2;
            Range candidate = aeRanges[i];
            // An exact upper-bound match ends the scan at once, so the earliest exact match in the
            // array is returned.
            if (((Integer) candidate.getUpper()).intValue() == fpsLimit) {
                int matchState = cursor;
                int matchMask = matchState & 0x21;
                int matchStep = ((matchState ^ 0x21 | matchMask) << 1) - ~-((matchState | 0x21) & ~matchMask) - 1;
                int matchNext = matchStep % 128;
                counter = matchNext;
                if (matchStep % 2 == 0) {
                    throw null;
                }
                int returnStep = (matchNext & ~0x79 | ~matchNext & 0x79) - ~((matchNext & 0x79) << 1) - 1;
                cursor = returnStep % 128;
                int returnParity = returnStep % 2;
                return candidate;
            }
            select: {
                // The first candidate seen becomes the initial choice without any comparison.
                if (selectedRange == null) {
                    int firstState = cursor;
                    int firstShift = (firstState ^ 0x2f | firstState & 0x2f) << 1;
                    int firstNeg = -(~firstState & 0x2f | firstState & ~0x2f);
                    int firstStep = (firstShift ^ firstNeg) + ((firstNeg & firstShift) << 1);
                    int firstNext = counter = firstStep % 128;
                    int firstParity = firstStep % 2;
                    int secondStep = firstNext + 31;
                    cursor = secondStep % 128;
                    int secondParity = secondStep % 2;
                    selectedRange = candidate;
                } else {
                    // A candidate above the limit never replaces a choice that is already below
                    // it; for a limit of 30, [15,24] is kept over [30,60] when no range ends at
                    // exactly 30.
                    if (((Integer) candidate.getUpper()).intValue() > fpsLimit) {
                        int aboveState = counter;
                        int aboveAnd = aboveState & 0x4b;
                        int aboveOr = aboveState | 0x4b;
                        int aboveStep = (aboveAnd & aboveOr) + (aboveOr | aboveAnd);
                        cursor = aboveStep % 128;
                        if (aboveStep % 2 != 0) {
                            int currentUpper = ((Integer) selectedRange.getUpper()).intValue();
                            int trap = 11 / 0;
                            if (currentUpper < fpsLimit) {
                                break select;
                            }
                        } else if (((Integer) selectedRange.getUpper()).intValue() < fpsLimit) {
                            break select;
                        }
                    }
                    // A candidate below the limit always replaces a choice that sits above it,
                    // without comparing distances.
                    if (((Integer) candidate.getUpper()).intValue() < fpsLimit) {
                        int belowState = cursor;
                        int belowStep = (belowState & 0x31) + (belowState | 0x31);
                        counter = belowStep % 128;
                        if (belowStep % 2 == 0) {
                            ((Integer) selectedRange.getUpper()).intValue();
                            ((Object) null).hashCode();
                            throw null;
                        }
                        if (((Integer) selectedRange.getUpper()).intValue() > fpsLimit) {
                            int swapState = counter;
                            int swapSum = (swapState & 0x74) + (swapState | 0x74);
                            int swapStep = ~swapSum + (swapSum << 1);
                            int swapNext = swapStep % 128;
                            cursor = swapNext;
                            int swapParity = swapStep % 2;
                            int swapShift = (swapNext | 0x5b) << 1;
                            int swapNeg = -(~swapNext & 0x5b | swapNext & ~0x5b);
                            int swapTotal = (swapShift ^ swapNeg) + ((swapShift & swapNeg) << 1);
                            counter = swapTotal % 128;
                            int swapTotalParity = swapTotal % 2;
                            selectedRange = candidate;
                            break select;
                        }
                    }
                    // Distance of the candidate's upper bound to the limit.
                    int oneMinusUpper = -~-((Integer) candidate.getUpper()).intValue();
                    int candidateDistance = (fpsLimit ^ oneMinusUpper) + ((oneMinusUpper & fpsLimit) << 1) - 1;
                    // Distance of the selected range's upper bound to the limit.
                    int negSelectedUpper = -((Integer) selectedRange.getUpper()).intValue();
                    int scaledSelected = negSelectedUpper * -167;
                    int scaledLimit = -(-(fpsLimit * -167));
                    int scaledAnd = scaledSelected & scaledLimit;
                    int scaledSum = ((scaledSelected ^ scaledLimit | scaledAnd) << 1) - ((scaledSelected | scaledLimit) & ~scaledAnd);
                    int notNegSelected = ~negSelectedUpper;
                    int notLimit = ~fpsLimit;
                    int notLimitCopy = ~fpsLimit;
                    int limitMask = notLimit & (notLimitCopy | fpsLimit);
                    int maskedA = notNegSelected & limitMask;
                    int maskedB = ~maskedA & (notNegSelected | limitMask);
                    int combinedA = ~(maskedA & maskedB | maskedB ^ maskedA);
                    int limitXor = ~notLimit & notLimitCopy | ~notLimitCopy & notLimit;
                    int limitAnd = notLimitCopy & notLimit;
                    int combinedB = ~(limitXor ^ limitAnd | limitXor & limitAnd);
                    int weightedA = (combinedA & combinedB | combinedA ^ combinedB) * 168;
                    int partialAnd = scaledSum & weightedA;
                    int partialSum = ((weightedA | scaledSum) & ~partialAnd) - ~-(-(partialAnd << 1)) - 1;
                    int notNegSelectedB = ~negSelectedUpper;
                    int orLimit = notNegSelectedB | notLimit;
                    int weightedB = -(-(~(orLimit & fpsLimit | orLimit ^ fpsLimit) * 168));
                    int sumXor = partialSum ^ weightedB;
                    int sumCarry = (partialSum & weightedB | sumXor) << 1;
                    int negSumXor = -sumXor;
                    int runningTotal = ((sumCarry | negSumXor) << 1) - (sumCarry ^ negSumXor);
                    int norA = ~(notNegSelectedB | notLimitCopy);
                    int notNegSelectedC = ~negSelectedUpper;
                    int xorC = notNegSelectedC ^ fpsLimit;
                    int andC = notNegSelectedC & fpsLimit;
                    int norC = ~(andC & xorC | xorC ^ andC);
                    int xorD = norA ^ norC;
                    int andD = norA & norC;
                    int mergedD = andD & xorD | xorD ^ andD;
                    int andE = notLimitCopy & negSelectedUpper;
                    int xorE = (negSelectedUpper | notLimitCopy) & ~andE;
                    int mergedE = andE & xorE | xorE ^ andE;
                    int norE = ~(mergedE & fpsLimit | mergedE ^ fpsLimit);
                    int xorF = ~norE & mergedD | ~mergedD & norE;
                    int andF = mergedD & norE;
                    int weightedC = -~-(-((andF & xorF | xorF ^ andF) * 168));
                    int selectedDistance = (runningTotal ^ weightedC) + ((weightedC & runningTotal) << 1);
                    // The right side equals selectedDistance - 1, which is limit - selectedUpper.
                    // A candidate replaces the choice only when strictly closer, so on a tie the
                    // earlier range stays. With a limit of 30, a choice ending at 15 (distance 15)
                    // gives way to a candidate ending at 24 (distance 6).
                    if (Math.abs(candidateDistance) < Math.abs(~selectedDistance + (selectedDistance << 1))) {
                        int closerState = cursor;
                        int closerStep = (closerState & 0x49) + (closerState | 0x49);
                        counter = closerStep % 128;
                        if (closerStep % 2 == 0) {
                            ((Object) null).hashCode();
                            throw null;
                        }
                        selectedRange = candidate;
                    }
                }
            }
            // Advances the index by one.
            int incShift = (i ^ 0xffffffe1 | i & ~0x1e) << 1;
            int incNeg = -(~i & ~0x1e | i & 0x1e);
            int incSum = ((incShift | incNeg) << 1) - (incShift ^ incNeg);
            int incXor = incSum & ~0x20 | ~incSum & 0x20;
            int incCarry = -(-((incSum & 0x20) << 1));
            i = (incXor ^ incCarry) + ((incXor & incCarry) << 1);
            int tailState = counter;
            int tailStep = (tailState & 0xd) + (tailState | 0xd);
            cursor = tailStep % 128;
            int tailParity = tailStep % 2;
        }
        // An empty array skips the loop, so null is returned.
        int exitStep = cursor + 97;
        counter = exitStep % 128;
        int exitParity = exitStep % 2;
        return selectedRange;
    }

    /**
     * Lower bounds above 1000 mean the camera reports FPS scaled by 1000.
     */
    private static Object resolveTargetFps(Object[] args) {
        // The target depends only on this lower bound and on the parity of the shared state; the
        // second argument is read but does not change the result.
        int lowerFps = ((Number) args[0]).intValue();
        ((Number) args[1]).intValue();
        int padding = 2 % 2;
        int state = cursor;
        // Equals cursor + 11; when it is even, the cutoff for treating the bound as scaled is
        // 18382, otherwise 1000.
        int step = ((state | 0xb) << 1) - (state ^ 0xb);
        int next = step % 128;
        counter = next;
        int targetFps;
        if (step % 2 == 0 ? lowerFps > 18382 : lowerFps > 1000) {
            int scaledStep = (next ^ 0x22) + ((next & 0x22) << 1) - 1;
            cursor = scaledStep % 128;
            int scaledParity = scaledStep % 2;
            // A scaled lower bound, for example 15000 under the 1000 cutoff, gives 30000, which is
            // 30 FPS in the same scale.
            targetFps = 30000;
        } else {
            int plainShift = (next ^ 0x73 | next & 0x73) << 1;
            int plainNeg = -(~next & 0x73 | next & ~0x73);
            int plainStep = ((plainShift | plainNeg) << 1) - (plainShift ^ plainNeg);
            cursor = plainStep % 128;
            if (plainStep % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            // An unscaled bound, such as 15, gives a plain 30.
            targetFps = 30;
        }
        return targetFps;
    }

    /**
     * The keys add up to 1, so dispatch runs resolveTargetFps with the lower bound and the
     * requested value.
     */
    private static int targetFps(int lowerFps, int requestedFps) {
        return ((Integer) dispatch(new Object[]{lowerFps, requestedFps}, -135644745, 135644746, lowerFps)).intValue();
    }

    /**
     * The keys add up to 0, so dispatch runs findRangeForFps and may return null when the array is
     * empty.
     */
    private static Range<Integer> selectRange(Range<Integer>[] ranges, int fpsLimit) {
        return (Range) dispatch(new Object[]{ranges, fpsLimit}, -2078517778, 2078517778, fpsLimit);
    }

    /**
     * The keys add up to 2, which selects the camera step; the current time is passed as keyC,
     * which never affects the routing.
     */
    static Range<Integer> getAeFpsRange(CameraCharacteristics characteristics) {
        return (Range) dispatch(new Object[]{characteristics}, -1709752346, 1709752348, (int) System.currentTimeMillis());
    }
}
