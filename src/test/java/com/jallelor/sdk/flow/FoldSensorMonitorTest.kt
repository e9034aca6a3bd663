/*
 * Tests that the fold sensor monitor follows the hinge angle sensor and writes the folded flag
 * into the given state flow. At 60 degrees the device counts as folded and at 180 it does not.
 * Stopping the monitor removes its listener. Robolectric's shadows supply the hinge feature, the
 * sensor and the events.
 */
package com.jallelor.sdk.flow

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class FoldSensorMonitorTest {

    @Test
    fun hingeAngleBelow89DegreesCountsAsFolded() {
        val context = RuntimeEnvironment.getApplication()
        // The feature and the sensor are set up before the monitor is built, because events are
        // sent right after construction with no other call to the monitor in between.
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE, true)
        val manager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val hinge = ShadowSensor.newInstance(Sensor.TYPE_HINGE_ANGLE)
        shadowOf(manager).addSensor(hinge)
        val folded = MutableStateFlow(false)
        val monitor = FoldSensorMonitor(context, folded)

        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(hinge, floatArrayOf(60f)).build())
        assertTrue(folded.value)
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(hinge, floatArrayOf(180f)).build())
        assertFalse(folded.value)

        monitor.stop()
        // The monitor leaves no sensor listener behind after stop.
        assertTrue(shadowOf(manager).listeners.isEmpty())
    }
}
