package com.jallelor.sdk.config

/**
 * One analysis snapshot sent as metrics: the frame's capture metrics, when it was taken, the
 * analysis state and the ambient light reading, if any.
 */
class SessionState(
    @JvmField val captureMetrics: CaptureMetrics,
    @JvmField val time: Long,
    @JvmField val state: String?,
    @JvmField val lux: Float?
)
