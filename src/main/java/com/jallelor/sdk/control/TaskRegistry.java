/*
 * Keeps ControlBlock objects in a public list. add packs the registry and the block into an array
 * for dispatch, which ignores its other arguments and always calls addBlock.
 */
package com.jallelor.sdk.control;

import java.util.ArrayList;

public final class TaskRegistry {

    // Scrambled state; it only steers the trap branches below.
    private static int branchSeed = 1;
    private static int branchState;

    public final ArrayList<ControlBlock> blocks = new ArrayList<>();

    public final void add(ControlBlock controlBlock) {
        dispatch(new Object[]{this, controlBlock}, 1697645377, -1697645377, System.identityHashCode(this));
    }

    /**
     * With branchSeed at its starting 1, next is 60 and after is 96, both even, so the block is
     * appended once and null is returned. branchSeed is never written in this class, so that
     * outcome repeats.
     */
    private static Object addBlock(Object[] args) {
        TaskRegistry registry = (TaskRegistry) args[0];
        ControlBlock block = (ControlBlock) args[1];
        int zero = 2 % 2;
        int seed = branchSeed;
        int masked = seed & 0x3b;
        int next = masked + (seed ^ 0x3b | masked);
        branchState = next % 128;
        if (next % 2 != 0) {
            registry.blocks.add(block);
            throw null;
        }
        registry.blocks.add(block);
        int current = branchSeed;
        int maskedAgain = current & 0x5f;
        int merged = current ^ 0x5f | maskedAgain;
        int after = (maskedAgain & merged) + (merged | maskedAgain);
        branchState = after % 128;
        if (after % 2 != 0) {
            int trap = 93 / 0;
        }
        return null;
    }

    public static Object dispatch(Object[] args, int key, int offset, int hint) {
        return addBlock(args);
    }
}
