package com.jallelor.sdk.coroutines

import android.hardware.Sensor as AndroidSensor

/**
 * Keeps the recent samples of each motion sensor.
 */
interface SensorManager2 {

    fun recordSample(reading: EventListener.SensorReading)

    fun getSamples(sensor: Sensor): List<EventListener.SensorReading>?

    fun clearAll()

    enum class Sensor(val type: Int) {
        Gyroscope(AndroidSensor.TYPE_GYROSCOPE),
        Accelerometer(AndroidSensor.TYPE_ACCELEROMETER),
        Gravity(AndroidSensor.TYPE_GRAVITY),
        LinearAcceleration(AndroidSensor.TYPE_LINEAR_ACCELERATION),
        RotationVector(AndroidSensor.TYPE_ROTATION_VECTOR);

        companion object {
            @JvmStatic
            fun fromType(type: Int): Sensor? = entries.firstOrNull { it.type == type }
        }
    }
}
