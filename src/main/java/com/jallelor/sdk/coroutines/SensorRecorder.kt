/*
 * Collects sensor readings into a SensorSampleStore and guidance states into an ItemCollector,
 * timing both relative to startTime, and packages them into numbered Event snapshots. Each
 * snapshot empties both stores, so the next one holds only what arrived after it.
 */
package com.jallelor.sdk.coroutines

import com.jallelor.sdk.coroutines.EventListener.Event
import com.jallelor.sdk.coroutines.EventListener.FaceGuidance
import com.jallelor.sdk.coroutines.EventListener.ItemData
import com.jallelor.sdk.coroutines.EventListener.SensorReading
import com.jallelor.sdk.coroutines.SensorSampleStore.SensorType
import com.jallelor.sdk.getCopy
import com.jallelor.sdk.flow.SensorReading as SensorEvent
import com.jallelor.sdk.utils.Clock
import java.util.concurrent.atomic.AtomicInteger

class SensorRecorder(
    private val startTime: Long,
    private val source: SensorSampleStore,
    private val sink: ItemCollector,
) : EventListener {

    init {
        // Added only at construction, so snapshots after the first do not begin with an
        // Initialized entry.
        sink.addItem(FaceGuidance.Initialized.toState())
    }

    override fun onEvent(sensorEvent: SensorEvent) {
        source.recordSample(readEvent(sensorEvent))
    }

    // Timestamps are stored relative to the recording start time
    private fun readEvent(event: SensorEvent): SensorReading =
        SensorReading(event.sensorType, event.values[0], event.values[1], event.values[2], (event.timestamp - startTime).toInt())

    override fun setState(value: FaceGuidance) = sink.addItem(value.toState())

    private fun FaceGuidance.toState(): ItemData = ItemData(this, (Clock.clockTime() - startTime).toInt())

    /**
     * Builds a snapshot of the recorded sensor data and guidance states, then resets the recorders
     */
    override fun createSnapshot() = Event(
        sequenceNumber = sequence.incrementAndGet(),
        recordingStartTime = startTime,
        accelLinear = source.getSamples(SensorType.LinearAcceleration)?.getCopy(),
        accelGravity = source.getSamples(SensorType.Accelerometer)?.getCopy(),
        rotation = source.getSamples(SensorType.RotationVector)?.getCopy(),
        gyro = source.getSamples(SensorType.Gyroscope)?.getCopy(),
        guidance = sink.getItems()
    ).apply { stop() }

    /**
     * Runs after the Event is constructed, so its samples and items are fetched before the stores
     * are cleared.
     */
    private fun stop() {
        source.clearAll()
        sink.clear()
    }

    /**
     * Shared across calls, and incrementAndGet numbers the first snapshot 1.
     */
    private val sequence = AtomicInteger()
}
