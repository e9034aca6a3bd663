package com.jallelor.sdk.flow

/** One sensor callback: the sensor's type and name, its scaled values and when it came. */
data class SensorReading(
    val sensorType: Int,
    val sensorName: String,
    val values: FloatArray,
    val timestamp: Long = System.currentTimeMillis()
)
