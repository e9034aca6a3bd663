/*
 * Samples go in one at a time through recordSample and come back per sensor from getSamples, which
 * may return null; clearAll empties the store, and SensorType ties each kind to its
 * android.hardware.Sensor constant.
 */
package com.jallelor.sdk.coroutines

import android.hardware.Sensor

/**
 * Keeps the recent samples of each motion sensor.
 */
interface SensorSampleStore {

    fun recordSample(reading: EventListener.SensorReading)

    fun getSamples(sensor: SensorType): List<EventListener.SensorReading>?

    fun clearAll()

    enum class SensorType(val type: Int) {
        Gyroscope(Sensor.TYPE_GYROSCOPE),
        Accelerometer(Sensor.TYPE_ACCELEROMETER),
        Gravity(Sensor.TYPE_GRAVITY),
        LinearAcceleration(Sensor.TYPE_LINEAR_ACCELERATION),
        RotationVector(Sensor.TYPE_ROTATION_VECTOR);

        companion object {
            /**
             * Returns null for any sensor type constant not listed above, such as the
             * magnetometer's.
             */
            @JvmStatic
            fun fromType(type: Int): SensorType? = entries.firstOrNull { it.type == type }
        }
    }
}
