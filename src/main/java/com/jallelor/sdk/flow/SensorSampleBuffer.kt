/*
 * Groups incoming sensor readings into time windows and keeps a bounded list of per-window samples
 * that callers drain. processFrameAsync collects the latest reading and a count per sensor type
 * until a reading arrives more than intervalMillis after the window's first timestamp, then stores
 * a SensorSample. record must run first, because while intervalMillis is 0 every frame is ignored.
 * One mutex guards the sample list and the window maps shared by processFrameAsync and
 * fetchSamples. The companion exposes internal state and entry points that take a raw
 * continuation.
 */
package com.jallelor.sdk.flow

import com.jallelor.sdk.crop.FrameBuffer
import com.jallelor.sdk.crop.SensorSource
import com.jallelor.sdk.utils.BaseCoroutineScope
import com.jallelor.sdk.utils.logTag
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.math.max

internal class SensorSampleBuffer(
    private val sensor: SensorSource,
    private val frames: SharedFlow<SensorReading>,
    private val durationFlow: MutableStateFlow<Long>,
    context: CoroutineDispatcher = Dispatchers.Default
) : BaseCoroutineScope(context), FrameBuffer {
    /**
     * Oldest sample first. processFrameAsync appends at the end and trims from the front, and
     * fetchSamples removes from the front.
     */
    private val samples = mutableListOf<SensorSample>()
    private var intervalMillis = 0L
    private var rate = 5
    private var samplingJob: Job? = null

    private var maxSamples: Int? = null
    private val lock = Mutex()

    // fields related to in-progress stats
    private var sequenceNumber = 0
    /**
     * Zero means no window is open, and the next frame's timestamp opens one.
     */
    private var windowStart = 0L
    private var lastFrameTime = 0L
    private var frameById = mutableMapOf<Int, SensorReading>()
    private var countById = mutableMapOf<Int, Int>()

    private suspend fun processFrameAsync(frame: SensorReading) {
        if (intervalMillis == 0L) return
        lock.withLock {
            // A window closes only when the gap is strictly larger than the interval. With
            // intervalMillis 1000 and windowStart 5000, a frame at 6000 stays in the window, while
            // a frame at 6001 closes it and then opens a new window at 6001.
            if (windowStart != 0L && (frame.timestamp - windowStart) > intervalMillis) {
                sequenceNumber++
                val sample = SensorSample(
                    sequenceNumber,
                    windowStart,
                    lastFrameTime,
                    frameById.toMap(),
                    countById.toMap()
                )
                logTag()
                // The sample was built from toMap copies, so new maps replace the old ones and the
                // stored sample is not changed by later frames.
                countById = mutableMapOf()
                samples.add(sample)
                // This drops at most one sample per add, which keeps the list at maxSamples once
                // record has set it. For example, rate 5 gives 50 samples.
                if (samples.size > (maxSamples ?: 0)) samples.removeAt(0)
                frameById = mutableMapOf()
                windowStart = 0L
            }
            // This check also runs right after a window closes, so the frame that closed it
            // becomes the first frame of the next window.
            if (windowStart == 0L) {
                windowStart = frame.timestamp
            }
            lastFrameTime = frame.timestamp
            frameById[frame.sensorType] = frame
            // A type seen for the first time starts at 0 and becomes 1.
            countById[frame.sensorType] = (countById[frame.sensorType] ?: 0) + 1
        }
    }

    /**
     * This sets the window length and the history size, then starts samplingJob. Frames are
     * counted only after intervalMillis is nonzero.
     */
    override fun record(intervalMillis: Long, rate: Int) {
        logTag()
        this.intervalMillis = intervalMillis
        durationFlow.tryEmit(intervalMillis * 500)
        this.rate = rate
        maxSamples = rate * 10
        samplingJob = launch(block = ClearCaches(this))
    }

    override fun doStop() {
        logTag()
        // The sensor is stopped before the base class teardown.
        sensor.stop()
        super.doStop()
    }

    override suspend fun fetchSamples(since: Long): List<SensorSample> {
        lock.withLock {
            // find the last sample taken before `since`; it is returned together with up to `rate` samples before it
            val index = samples.withIndex().lastOrNull { it.value.lastTimestampMs < since }?.index
                ?: return emptyList()
            // With rate 2, since 450 and last timestamps 100, 200, 300, 400 and 500, index is 3
            // and start is 1. The call returns the samples ending at 200, 300 and 400, removes
            // indices 0 to 3, and leaves 500.
            val start = max(0, index - rate)
            // toList copies the view before the removals below change the backing list.
            val res = samples.subList(start, index + 1).toList()
            // remove everything up to and including index
            repeat(index + 1) { samples.removeAt(0) }
            return res
        }
    }

    companion object {
        /**
         * These accessors return the live internal objects, and callers that use the list or maps
         * should hold lockOf first.
         */
        @JvmStatic
        fun lockOf(sampler: SensorSampleBuffer): Mutex = sampler.lock

        @JvmStatic
        fun countsOf(sampler: SensorSampleBuffer): MutableMap<Int, Int> = sampler.countById

        @JvmStatic
        fun samplesOf(sampler: SensorSampleBuffer): MutableList<SensorSample> = sampler.samples

        @JvmStatic
        fun framesOf(sampler: SensorSampleBuffer): SharedFlow<SensorReading> = sampler.frames

        /** Runs [processFrameAsync] for [frame] with the caller's continuation, as its continuation re-enters it. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun processFrameAsync(sampler: SensorSampleBuffer, frame: SensorReading?, continuation: Continuation<*>): Any? =
            suspend { sampler.processFrameAsync(frame as SensorReading) }
                .startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)

        /** Runs [fetchSamples] of args[0] since args[1] with args[2] as its continuation. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? =
            suspend { (args[0] as SensorSampleBuffer).fetchSamples(args[1] as Long) }
                .startCoroutineUninterceptedOrReturn(args[2] as Continuation<List<SensorSample>>)
    }
}
