package com.jallelor.sdk.flow

/**
 * The `SensorSample` class represents a sample of sensor readings collected over a time span.
 * It contains the following data:
 * - `sensorId`: the id of the sample.
 * - `firstTimestampMs`: the timestamp of the first reading in the sample, in milliseconds.
 * - `lastTimestampMs`: the timestamp of the last reading in the sample, in milliseconds.
 * - `sensorData`: a map of sensor readings, keyed by an integer sensor key.
 * - `sampleCounts`: a map of sample counts, keyed by an integer sensor key.
 */
data class SensorSample(
    val sensorId: Int,
    val firstTimestampMs: Long,
    val lastTimestampMs: Long,
    val sensorData: Map<Int, SensorReading>,
    private val sampleCounts: Map<Int, Int>,
) {
    /**
     * Replaces the generated data-class string so the labels differ from the property names:
     * sensorId prints as id, and the private sampleCounts prints as sampleCountDebug.
     */
    override fun toString(): String {
        return "SensorSample(id=$sensorId, firstTimeStampMs=$firstTimestampMs, lastTimeStampMs=$lastTimestampMs, sensorData=$sensorData, sampleCountDebug=$sampleCounts)"
    }
}
