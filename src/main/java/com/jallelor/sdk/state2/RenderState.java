package com.jallelor.sdk.state2;

import java.util.concurrent.atomic.AtomicInteger;

public final class RenderState {

    private int count;
    private int index;
    private int length;
    private double value;
    /**
     * Only this counter is atomic; count and index are plain ints with no synchronization.
     */
    private final AtomicInteger atomicCount = new AtomicInteger();

    /**
     * Returns the current count and then increments it.
     */
    public final int incrementCount() {
        // The first call returns 0.
        return count++;
    }

    /**
     * Returns the current index and then increments it.
     */
    public final int nextIndex() {
        return index++;
    }

    public final void setRatio(double value) {
        this.value = value;
    }

    public final double getRatio() {
        return value;
    }

    /**
     * Sets the length to one past the given last index.
     */
    public final void setLastIndex(int lastIndex) {
        // Last index 4 gives length 5; an index of -1 gives 0.
        length = lastIndex + 1;
    }

    public final int getLength() {
        return length;
    }

    public final AtomicInteger getAtomicCount() {
        return atomicCount;
    }

    public final int getCount() {
        return count;
    }

    public final int getIndex() {
        return index;
    }
}
