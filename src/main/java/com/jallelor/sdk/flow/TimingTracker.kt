package com.jallelor.sdk.flow

/**
 * Measures the elapsed time of a segment and keeps the list of [RangeTracker] entries,
 * each numbered one above the previous.
 */
class TimingTracker {

    private var startNanos = 0L

    private var elapsedNanos: Long = 0L

    private var current: RangeTracker? = null

    private val entries = ArrayList<RangeTracker>(10)

    fun startSegment() {
        startNanos = System.nanoTime()
    }

    fun endSegment() {
        // Stays zero until the first endSegment; each call overwrites it, so only the latest
        // segment is kept.
        elapsedNanos = System.nanoTime() - startNanos
    }

    fun discardEntries() {
        // The first entry gets 1, every following one the previous entry's value plus one.
        val previous = current?.getBase() ?: 0
        current = RangeTracker(previous + 1)
        entries.add(current!!)
    }

    fun setRange(start: Int, end: Int) {
        // Does nothing before the first discardEntries call; otherwise only the newest entry
        // changes.
        current?.setRange(start, end)
    }

    fun setLevel(line: Int) {
        current?.updateHighest(line)
    }

    fun getEntries(): List<RangeTracker> = entries

    fun getElapsed(): Long = elapsedNanos
}
