/*
 * Every method is synchronized on the instance. An empty window reports 0 for the average, minimum
 * and maximum.
 */
package com.jallelor.sdk.utils

/**
 * Keeps the last [window] samples and their average, minimum and maximum.
 */
class RollingStats(private val window: Int) {
    private val samples = ArrayDeque<Double>()

    @Synchronized
    fun addSample(value: Double) {
        samples.addLast(value)
        // A window of 3 fed 1, 2, 3, 4 keeps 2, 3, 4, so the average is 3.0.
        if (samples.size > window) samples.removeFirst()
    }

    @Synchronized
    fun getAverage(): Float = if (samples.isEmpty()) 0.0f else samples.average().toFloat()

    @Synchronized
    fun getMinimum(): Double = samples.minOrNull() ?: 0.0

    @Synchronized
    fun getMaximum(): Double = samples.maxOrNull() ?: 0.0

    @Synchronized
    fun getCount(): Int = samples.size
}
