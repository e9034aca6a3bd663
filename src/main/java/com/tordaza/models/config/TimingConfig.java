package com.tordaza.models.config;

/**
 * Timing values in milliseconds, read through the static accessors.
 */
public final class TimingConfig {

    /**
     * 1000 * 60 = 60000 ms, one minute.
     */
    public long intervalMillis = 1000 * 60;

    /**
     * Zero by default, so there is no initial wait unless it is set.
     */
    public long initialDelay = 0;

    public long maxDelay = 0;

    /**
     * Gets the maximum delay value.
     *
     * @return The maximum delay value
     */
    public static long getMaxDelay(TimingConfig config) {
        return config.maxDelay;
    }

    /**
     * Gets the interval in milliseconds.
     *
     * @return The interval milliseconds value
     */
    public static long getIntervalMillis(TimingConfig config) {
        return config.intervalMillis;
    }

    /**
     * Gets the initial delay in milliseconds.
     *
     * @return The initial delay milliseconds value
     */
    public static long getInitialDelay(TimingConfig config) {
        return config.initialDelay;
    }
}
