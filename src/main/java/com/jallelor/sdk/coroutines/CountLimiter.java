package com.jallelor.sdk.coroutines;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread-safe counter that reports when a fixed limit has been reached.
 */
public final class CountLimiter {

    private final int limit;

    private final AtomicInteger counter;

    public CountLimiter(int limit) {
        this.limit = limit;
        this.counter = new AtomicInteger();
    }

    /**
     * Returns whether or not the limit is reached.
     */
    public final boolean hasReachedLimit() {
        // Uses >=, so a limit of zero or less is reached before any tick.
        return counter.get() >= limit;
    }

    /**
     * Increments the counter.
     */
    public final void tick() {
        // Ticks past the limit still count; the counter is never reset.
        counter.incrementAndGet();
    }
}
