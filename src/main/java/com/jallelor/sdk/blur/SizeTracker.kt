package com.jallelor.sdk.blur

/**
 * Times the colour flash from the frames' timestamps (nanoseconds): between start and stop the
 * flash runs from the range's first to its second second, and "animationDuration" carries how far
 * it has come (0 before, 1 after; 0 while stopped).
 */
internal class SizeTracker : GlUniforms() {
    private var from = 0f
    private var to = 1f
    private var timestamp = 0L
    private var startTimestamp = 0L
    private var running = false

    fun setWidthRange(from: Float, to: Float) {
        this.from = from
        this.to = to
    }

    fun setBaseTimestamp(timestamp: Long) {
        this.timestamp = timestamp
    }

    fun start() {
        startTimestamp = timestamp
        running = true
    }

    fun stop() {
        running = false
    }

    fun setWidth(program: Int) {
        setFloat(getUniformLocation(program, "animationDuration"), progress())
    }

    private fun progress(): Float {
        if (!running) {
            return 0f
        }
        val seconds = (timestamp - startTimestamp) / 1_000_000_000f
        return ((seconds - from) / (to - from)).coerceIn(0f, 1f)
    }
}
