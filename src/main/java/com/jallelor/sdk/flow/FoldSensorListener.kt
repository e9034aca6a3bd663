/*
 * Turns hinge-angle sensor readings into a folded or unfolded boolean and pushes it into the
 * monitor's foldedFlow, ignoring null events and any other sensor type.
 */
package com.jallelor.sdk.flow

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener

internal class FoldSensorListener(private val monitor: FoldSensorMonitor) : SensorEventListener {
    override fun onSensorChanged(event: SensorEvent?) {
        if (event != null && event.sensor.type == Sensor.TYPE_HINGE_ANGLE) {
            // A hinge angle below 89 degrees counts as folded
            val isFolded = event.values.last() < 89
            // tryEmit never suspends, and a repeated equal value does not re-notify foldedFlow
            // collectors.
            monitor.foldedFlow.tryEmit(isFolded)
        }
    }
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
}
