package com.tordaza.utilities;

import android.os.SystemClock;

/**
 * Lets a call through at most once per wait time.
 */
public final class Debouncer {

    private final long waitTimeMs;
    private long lastRunTime = -1L;

    public Debouncer(long waitTimeMs) {
        this.waitTimeMs = waitTimeMs;
    }

    /**
     * True while the wait time since the last call let through has not passed. A call let
     * through starts a new wait.
     */
    public synchronized boolean isThrottled() {
        long now = SystemClock.uptimeMillis();
        if (lastRunTime >= 0 && now - lastRunTime < waitTimeMs) {
            return true;
        }
        lastRunTime = now;
        return false;
    }
}
