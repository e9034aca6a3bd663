/*
 * Routes each reading, by its type via SensorType.fromType, to one of five per-sensor buffers and
 * ignores types with no buffer. A reading is kept only when its buffer is empty or it arrives at
 * least threshold after the last stored reading; the buffer then trims itself to capacity.
 */
package com.jallelor.sdk.coroutines

class SensorRegistry(capacity: Int, private val threshold: Int) : SensorSampleStore {
    private val buffers: Map<SensorSampleStore.SensorType, com.jallelor.sdk.coroutines.SensorBuffer> = mapOf(
        SensorSampleStore.SensorType.Gyroscope to com.jallelor.sdk.coroutines.SensorBuffer("GYROSCOPE", capacity),
        SensorSampleStore.SensorType.Accelerometer to com.jallelor.sdk.coroutines.SensorBuffer("ACCELEROMETER", capacity),
        SensorSampleStore.SensorType.Gravity to com.jallelor.sdk.coroutines.SensorBuffer("GRAVITY", capacity),
        SensorSampleStore.SensorType.LinearAcceleration to com.jallelor.sdk.coroutines.SensorBuffer("LINEAR_ACCELERATION", capacity),
        SensorSampleStore.SensorType.RotationVector to com.jallelor.sdk.coroutines.SensorBuffer("ROTATION_VECTOR", capacity)
    )

    override fun clearAll() {
        buffers.values.forEach { it.clear() }
    }

    override fun getSamples(sensor: SensorSampleStore.SensorType): List<EventListener.SensorReading>? {
        // Null for any sensor type absent from the map.
        return buffers[sensor]?.getSamples()
    }

    override fun recordSample(reading: EventListener.SensorReading) {
        val buffer = buffers[SensorSampleStore.SensorType.fromType(reading.type)] ?: return
        val samples = buffer.getSamples()
        // Skip a reading whose timestamp is less than threshold past the last stored one
        if (samples.isNotEmpty() && reading.timestamp - samples.last().timestamp < threshold) {
            // With threshold 10 and the last stored reading at 100, a reading at 105 (gap 5) is
            // dropped while one at 110 is kept.
            return
        }
        buffer.addSample(reading)
    }
}
