package com.jallelor.sdk.coroutines

import com.jallelor.sdk.flow.SensorReading as SensorEvent

/**
 * Records the motion sensors' readings and the face guidance shown during a capture and hands
 * them out as snapshots.
 */
interface EventListener {

    fun onEvent(sensorEvent: SensorEvent)

    fun setState(value: FaceGuidance)

    fun createSnapshot(): Event

    /** One motion snapshot: the samples of each sensor and the guidance states since the last one. */
    data class Event(
        val sequenceNumber: Int,
        val recordingStartTime: Long,
        val accelLinear: List<SensorReading>?,
        val accelGravity: List<SensorReading>?,
        val rotation: List<SensorReading>?,
        val gyro: List<SensorReading>?,
        val guidance: List<ItemData>
    )

    /** One sensor sample, its timestamp relative to the recording start. */
    data class SensorReading(val type: Int, val x: Float, val y: Float, val z: Float, val timestamp: Int)

    /** A guidance state and when it was set, relative to the recording start. */
    data class ItemData(val state: FaceGuidance, val timestamp: Int)

    enum class FaceGuidance {
        None,
        Initialized,
        NoFaceFound,
        MoveCloser,
        MoveFurther,
        TooBright,
        Ready
    }
}
