/*
 * Checks that SensorWatcher, registered as a listener on the light sensor, keeps the latest
 * reading in lightLevel between startListening and stopListening.
 */
package com.jallelor.sdk.super_sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder

@RunWith(RobolectricTestRunner::class)
class SensorWatcherTest {

    @Test
    fun theLightSensorsReadingsReachTheWatcherWhileItListens() {
        val context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val sensors = shadowOf(manager)
        // Registers a light sensor with the shadow manager, so getDefaultSensor returns one and
        // startListening has a sensor to register on.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT))
        val watcher = SensorWatcher(context)
        // Before any reading arrives, lightLevel is expected to hold -1.
        assertEquals(-1f, watcher.lightLevel, 0f)

        watcher.startListening()
        val light = manager.getDefaultSensor(Sensor.TYPE_LIGHT)
        // The shadow hands the event straight to the registered listeners, so 320 can be read at
        // once.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(light, floatArrayOf(320f)).build())
        assertEquals(320f, watcher.lightLevel, 0f)

        watcher.stopListening()
        // After stopListening, the watcher itself is expected to be registered no more.
        assertFalse(sensors.hasListener(watcher))
    }
}
