/*
 * Implements a sensor listener whose two callbacks each pass their arguments to a private helper
 * that returns Unit.
 */
package com.jallelor.sdk.flow

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener

/** A listener that ignores all sensor callbacks. */
internal class NoOpSensorListener : SensorEventListener {

    /**
     * Both helpers discard their input, so readings and accuracy changes have no effect.
     */
    private fun handleEvent(event: SensorEvent?) = Unit

    private fun handleAccuracy(sensor: Sensor?, accuracy: Int) = Unit

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        handleAccuracy(sensor, accuracy)
    }

    override fun onSensorChanged(event: SensorEvent?) {
        handleEvent(event)
    }
}
