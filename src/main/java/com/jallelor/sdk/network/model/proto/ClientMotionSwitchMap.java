/*
 * Builds, once when the class is initialized, a table from each protobuf lite MethodToInvoke
 * ordinal to a fixed case number, so a switch over those ordinals can use plain int cases. Each of
 * the seven labeled blocks writes one entry and then advances one of two static counters from the
 * value an earlier block left. When the protobuf library on the device lacks a constant, reading
 * it throws NoSuchFieldError. That leaves its slot at 0 and skips that block's counter step, so
 * the blocks after it start from different counter values.
 */
package com.jallelor.sdk.network.model.proto;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Maps each protobuf MethodToInvoke ordinal to a fixed index from 1 to 7. Ordinals not listed here
 * stay 0.
 */
final class ClientMotionSwitchMap {
    /**
     * Indexed by ordinal; an entry of 0 means no case number was assigned.
     */
    static final int[] $SwitchMap$com$google$protobuf$GeneratedMessageLite$MethodToInvoke;
    /**
     * Counters carried between the blocks below; each update is reduced modulo 128, which keeps
     * them in 0..127 while the sums stay non-negative.
     */
    private static int statePackage;
    private static int stateFinally;

    static {
        // Assigned before the first block, because the counter update there reads stateFinally.
        stateFinally = 1;
        // Sized from the enum present at run time, so every ordinal that exists then has a slot.
        $SwitchMap$com$google$protobuf$GeneratedMessageLite$MethodToInvoke = new int[GeneratedMessageLite.MethodToInvoke.values().length];
        // Breaking out of this label skips the counter step, so statePackage keeps its default of
        // 0 for the blocks that read it next.
        newMutableInstance: {
            try {
                // Case numbers run from 1 to 7 in the order of these blocks.
                $SwitchMap$com$google$protobuf$GeneratedMessageLite$MethodToInvoke[GeneratedMessageLite.MethodToInvoke.NEW_MUTABLE_INSTANCE.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
                break newMutableInstance;
            }
            int state = stateFinally;
            int flipped = state ^ 0x17;
            int carry = (state & 0x17) << 1;
            // This carry-add works out to state + 0x17, so a state of 1 gives 24.
            int next = (flipped ^ carry) + ((carry & flipped) << 1);
            statePackage = next % 128;
            int parity = next % 2;
            int zero = 2 % 2;
        }
        newBuilder: {
            try {
                $SwitchMap$com$google$protobuf$GeneratedMessageLite$MethodToInvoke[GeneratedMessageLite.MethodToInvoke.NEW_BUILDER.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
                break newBuilder;
            }
            // With the first block done, statePackage is 24, and 24 + 39 gives 63.
            int state = statePackage;
            int masked = state & 0x27;
            // Equals state + 0x27, since (s & m) + (s | m) = s + m.
            int next = masked + (state ^ 0x27 | masked);
            stateFinally = next % 128;
            int parity = next % 2;
            int zero = 2 % 2;
        }
        buildMessageInfo: {
            try {
                $SwitchMap$com$google$protobuf$GeneratedMessageLite$MethodToInvoke[GeneratedMessageLite.MethodToInvoke.BUILD_MESSAGE_INFO.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
                break buildMessageInfo;
            }
            // This block reads statePackage, not the stateFinally just written, so it starts again
            // from 24.
            int state = statePackage;
            // Equals state + 0x58 - 1, since (s | m) * 2 - (s ^ m) = s + m; from 24 it gives 24 +
            // 88 - 1 = 111.
            int next = ((state | 0x58) << 1) - (state ^ 0x58) - 1;
            stateFinally = next % 128;
            if (next % 2 != 0) {
                int zero = 2 % 2;
            }
        }
        getDefaultInstance: {
            try {
                $SwitchMap$com$google$protobuf$GeneratedMessageLite$MethodToInvoke[GeneratedMessageLite.MethodToInvoke.GET_DEFAULT_INSTANCE.ordinal()] = 4;
            } catch (NoSuchFieldError e) {
                break getDefaultInstance;
            }
            int state = stateFinally;
            // Carry-add giving state + 0x51: from 111 it gives 192, so statePackage becomes 64.
            int next = (state ^ 0x51) + ((state & 0x51) << 1);
            statePackage = next % 128;
            int parity = next % 2;
            int zero = 2 % 2;
        }
        getParser: {
            try {
                $SwitchMap$com$google$protobuf$GeneratedMessageLite$MethodToInvoke[GeneratedMessageLite.MethodToInvoke.GET_PARSER.ordinal()] = 5;
            } catch (NoSuchFieldError e) {
                break getParser;
            }
            int state = statePackage;
            // The first term is state ^ 0x3d, and the rest adds back twice the common bits, so
            // this is state + 0x3d; from 64 it gives 125.
            int next = (state & ~0x3d | ~state & 0x3d) - ~-(-((state & 0x3d) << 1)) - 1;
            stateFinally = next % 128;
            if (next % 2 == 0) {
                int remainder = 2 % 4;
            } else {
                int remainder = 2 % 2;
            }
        }
        getMemoizedIsInitialized: {
            try {
                $SwitchMap$com$google$protobuf$GeneratedMessageLite$MethodToInvoke[GeneratedMessageLite.MethodToInvoke.GET_MEMOIZED_IS_INITIALIZED.ordinal()] = 6;
            } catch (NoSuchFieldError e) {
                break getMemoizedIsInitialized;
            }
            int state = statePackage;
            // From 64, masked is 0 and merged is 115, so next is 115.
            int masked = state & 0x33;
            int merged = state | 0x33;
            // Also equals state + 0x33, because masked is a subset of merged.
            int next = ((masked | merged) << 1) - (merged ^ masked);
            stateFinally = next % 128;
            if (next % 2 != 0) {
                int zero = 2 % 2;
            }
        }
        setMemoizedIsInitialized: {
            try {
                $SwitchMap$com$google$protobuf$GeneratedMessageLite$MethodToInvoke[GeneratedMessageLite.MethodToInvoke.SET_MEMOIZED_IS_INITIALIZED.ordinal()] = 7;
            } catch (NoSuchFieldError e) {
                break setMemoizedIsInitialized;
            }
            // From 64 this gives 131, which % 128 turns into 3. That is the value stateFinally
            // holds at the end when all seven constants exist.
            int next = statePackage + 67;
            stateFinally = next % 128;
            int parity = next % 2;
        }
    }
}
