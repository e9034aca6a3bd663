package com.jallelor.sdk.coroutines

/**
 * Holds one buffer per listed sensor, all sharing the same capacity.
 */
class SensorRegistry(capacity: Int, private val threshold: Int) : SensorManager2 {
    private val buffers: Map<SensorManager2.Sensor, com.jallelor.sdk.coroutines.SensorBuffer> = mapOf(
        SensorManager2.Sensor.Gyroscope to com.jallelor.sdk.coroutines.SensorBuffer("GYROSCOPE", capacity),
        SensorManager2.Sensor.Accelerometer to com.jallelor.sdk.coroutines.SensorBuffer("ACCELEROMETER", capacity),
        SensorManager2.Sensor.Gravity to com.jallelor.sdk.coroutines.SensorBuffer("GRAVITY", capacity),
        SensorManager2.Sensor.LinearAcceleration to com.jallelor.sdk.coroutines.SensorBuffer("LINEAR_ACCELERATION", capacity),
        SensorManager2.Sensor.RotationVector to com.jallelor.sdk.coroutines.SensorBuffer("ROTATION_VECTOR", capacity)
    )

    override fun clearAll() {
        buffers.values.forEach { it.clear() }
    }

    override fun getSamples(sensor: SensorManager2.Sensor): List<EventListener.SensorReading>? {
        return buffers[sensor]?.getSamples()
    }

    override fun recordSample(reading: EventListener.SensorReading) {
        // Readings whose sensor has no buffer here are dropped.
        val buffer = buffers[SensorManager2.Sensor.fromType(reading.type)] ?: return
        val samples = buffer.getSamples()
        // Skip a reading whose timestamp is less than threshold past the last stored one
        if (samples.isNotEmpty() && reading.timestamp - samples.last().timestamp < threshold) {
            return
        }
        // With threshold 10, readings at 0, 5 and 12 keep 0 and 12; an empty buffer accepts any
        // reading.
        buffer.addSample(reading)
    }
}
