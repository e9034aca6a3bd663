/*
 * Plain unit tests, with no Robolectric, of the SampleStats counters and the Stopwatch timing.
 */
package com.jallelor.sdk.abstractflags

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SampleStatsAndStopwatchTest {

    @Test
    fun getCountRaisesTheCountAndGetIndexTheSum() {
        val stats = SampleStats()
        // Each getCount call returns the count and then raises it, so after the two calls the
        // count is 2, the divisor the ratio below uses.
        assertEquals(0, stats.getCount())
        assertEquals(1, stats.getCount())
        assertEquals(0, stats.getIndex())
        assertTrue(stats.isSaturated())
        // sum 1 over count 2
        assertEquals(0.5f, stats.getRatio(), 0.0f)
    }

    @Test
    fun startThenStopMeasuresAndOnlyStopMarksTheWatchDone() {
        val stopwatch = Stopwatch()
        stopwatch.start()
        // isActive stays false after start and turns true only once stop has been called.
        assertFalse(stopwatch.isActive())
        Thread.sleep(20)
        stopwatch.stop()
        assertTrue(stopwatch.isActive())
        // The elapsed value must be at least the 20 ms slept, and the 10 000 top bound only rules
        // out absurd results.
        assertTrue(stopwatch.getElapsed() in 20L..10_000L)
    }
}
