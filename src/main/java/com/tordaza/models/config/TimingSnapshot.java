package com.tordaza.models.config;

/**
 * Immutable snapshot of timing configuration settings.
 */
public final class TimingSnapshot {
    /**
     * The interval in milliseconds.
     */
    public final long intervalMillis;

    /**
     * The initial delay in milliseconds.
     */
    public final long initialDelay;

    /**
     * The maximum delay in milliseconds.
     */
    public final long maxDelay;

    /**
     * Creates a new immutable snapshot of the current timing configuration.
     * Copies values from the provided TimingConfig instance.
     *
     * @param config The timing configuration to snapshot
     */
    public TimingSnapshot(TimingConfig config) {
        this.intervalMillis = TimingConfig.getIntervalMillis(config);
        this.initialDelay = TimingConfig.getInitialDelay(config);
        this.maxDelay = TimingConfig.getMaxDelay(config);
    }
}
