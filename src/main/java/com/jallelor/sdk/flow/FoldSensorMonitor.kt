/*
 * Watches the device hinge and publishes fold state through foldedFlow, using FoldSensorListener
 * as the sensor callback. Registration happens once, during construction, and doStop unregisters
 * the listener.
 */
package com.jallelor.sdk.flow

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import com.jallelor.sdk.crop.CaptureSink
import com.jallelor.sdk.utils.BaseCoroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow

internal class FoldSensorMonitor(
    context: Context,
    val foldedFlow: MutableStateFlow<Boolean>,
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) : CaptureSink, BaseCoroutineScope(dispatcher) {

    private val packageManager = context.packageManager

    /**
     * The hinge-angle feature constant exists only from API R, so older devices count as having no
     * hinge sensor.
     */
    private val hasHingeSensor = if (SDK_INT >= Build.VERSION_CODES.R) {
        packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE)
    } else {
        false
    }

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val listener = FoldSensorListener(this)

    /**
     * Set only from the feature flag, so it can be true even if no hinge sensor was found or
     * registration failed.
     */
    var sensorAvailable = hasHingeSensor; private set

    private var listening = false

    init {
        if (hasHingeSensor && SDK_INT >= Build.VERSION_CODES.R) {
            sensorManager
                .getDefaultSensor(Sensor.TYPE_HINGE_ANGLE)
                ?.also {
                    // listening stays false when no default hinge sensor exists or registration
                    // fails, which stops stopListening from unregistering a listener never added.
                    listening = sensorManager.registerListener(listener, it, SensorManager.SENSOR_DELAY_NORMAL)
                }
        }
    }

    override fun doStop() {
        stopListening()
    }

    private fun stopListening() {
        if (listening) {
            sensorManager.unregisterListener(listener)
        }
    }
}
