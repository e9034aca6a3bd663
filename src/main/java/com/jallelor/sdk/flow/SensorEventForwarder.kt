/*
 * Converts each non-null platform sensor event into a SensorReading, with values scaled by sensor
 * type, and pushes it into the flow tied to the hub. Accuracy changes are ignored.
 */
package com.jallelor.sdk.flow

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener

/** Platform listener that bridges OS callbacks to a `SensorSampler` flow. */
internal class SensorEventForwarder(private val hub: SensorSampler) : SensorEventListener {

    private fun handleAccuracy(sensor: Sensor?, accuracy: Int) = Unit

    private fun handleEvent(event: SensorEvent?) {
        // Null events are dropped before the sensor is read.
        event ?: return
        val raw = SensorReading(
            sensorType = event.sensor.type,
            sensorName = event.sensor.name,
            values = SensorSampler.scaleSensorValues(event.sensor.type, event.values),
        )
        // The reading is emitted with tryEmit and its result is not checked, so a rejected reading
        // is not retried.
        SensorSampler.eventFlowOf(hub).tryEmit(raw)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        handleAccuracy(sensor, accuracy)
    }

    override fun onSensorChanged(event: SensorEvent?) {
        handleEvent(event)
    }
}
