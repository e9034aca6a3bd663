/*
 * Maps protobuf enum numbers to ClientMotion.MotionType values for the protobuf runtime.
 * findValueByNumber sends the instance and the number through dispatch, whose instance branch
 * re-dispatches with only the number so that resolveNumber performs the
 * ClientMotion.MotionType.forNumber lookup; typeForNumber enters that second path directly.
 */
package com.jallelor.sdk.network.model.proto;

import com.google.protobuf.Internal;

final class MotionTypeLookup implements Internal.EnumLiteMap {
    private static int stateFinally = 1;
    private static int statePackage;

    // The selector works out to key + key2: 1 resolves the number directly, anything else unpacks the instance call and dispatches again
    public static Object dispatch(Object[] args, int key, int key2, int salt) {
        int mixed = ~salt | key;
        Object result;
        // Keys summing to 1 (from typeForNumber and from the inner call) take the else branch;
        // findValueByNumber's pair sums to 0 and lands in this branch.
        if (key * -494 + key2 * -494 + ~(key | key2) * -495 + mixed * 495 + (~(~key | ~key2) | ~mixed) * 495 != 1) {
            MotionTypeLookup lookup = (MotionTypeLookup) args[0];
            Object[] callArgs = new Object[1];
            int number = ((Number) args[1]).intValue();
            int zero = 2 % 2;
            int state = statePackage;
            int masked = state & 0x4b;
            int next = masked + (state ^ 0x4b | masked);
            stateFinally = next % 128;
            int parity = next % 2;
            callArgs[0] = number;
            // Re-enters dispatch with the number as the sole argument and keys summing to 1, so
            // the result comes from resolveNumber.
            result = (ClientMotion.MotionType) dispatch(callArgs, 933647465, -933647464, number);
            int state2 = stateFinally;
            int next2 = (state2 ^ 0x59) + ((state2 & 0x59) << 1);
            statePackage = next2 % 128;
            int parity2 = next2 % 2;
        } else {
            result = resolveNumber(args);
        }
        return result;
    }

    private static Object resolveNumber(Object[] args) {
        int number = ((Number) args[0]).intValue();
        int zero = 2 % 2;
        int state = stateFinally;
        int next = (state & 0xa) + (state | 0xa) - 1;
        statePackage = next % 128;
        int parity = next % 2;
        // The result of forNumber is returned as it is, with no further checks applied here.
        ClientMotion.MotionType motionType = ClientMotion.MotionType.forNumber(number);
        if (parity != 0) {
            int trap = 0 / 0;
        }
        return motionType;
    }

    @Override
    public final Internal.EnumLite findValueByNumber(int number) {
        return (Internal.EnumLite) dispatch(new Object[]{this, number}, 1260597142, -1260597142, number);
    }

    private static ClientMotion.MotionType typeForNumber(int number) {
        return (ClientMotion.MotionType) dispatch(new Object[]{number}, 933647465, -933647464, number);
    }
}
