/*
 * Checks that SessionController turns sensor readings and face guidance into numbered motion
 * snapshots, and that SensorRegistry drops samples that come too close together. Robolectric's
 * shadow sensor manager stands in for the device. The test adds an accelerometer and a gyroscope,
 * waits for the sampler to register its listeners, then sends events by hand. Readings go from
 * SensorSampler through a shared flow to the controller, which emits snapshots to the callback
 * given to apply on its own timer, so the test polls a blocking queue for them.
 */
package com.jallelor.sdk.coroutines

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import com.jallelor.sdk.coroutines.EventListener.FaceGuidance
import com.jallelor.sdk.factory.ProcessorFactory
import com.jallelor.sdk.flow.SensorReading
import com.jallelor.sdk.flow.SensorSampler
import com.jallelor.sdk.flow.SensorTypes
import com.jallelor.sdk.state.FaceResult
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class SessionControllerTest {

    @Test
    fun theDevicesSensorReadingsAndTheGuidanceShownBecomeNumberedMotionSnapshots() {
        val context = RuntimeEnvironment.getApplication()
        val manager = shadowOf(context.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        val gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE)
        shadowOf(accelerometer).setName("accelerometer")
        shadowOf(gyroscope).setName("gyroscope")
        manager.addSensor(accelerometer)
        manager.addSensor(gyroscope)
        // The sampler writes here and the controller reads, so both must get the same flow.
        val readings = MutableSharedFlow<SensorReading>(extraBufferCapacity = 16)
        val types = setOf(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE)
        val sampler = SensorSampler(context, readings, MutableStateFlow(SensorTypes(emptySet())), SensorTypes(types), MutableStateFlow(20_000L))

        val controller = SessionController(readings, ProcessorFactory())
        val snapshots = LinkedBlockingQueue<EventListener.Event>()
        // msr: no gap needed between kept samples, mtr: a snapshot every 1000 ms, mpp: 2 samples per sensor.
        controller.apply(QualitySettings.fromJson(JSONObject("""{"msr": 0, "mtr": 1000, "mpp": 2}"""))) { snapshots.add(it) }
        val deadline = System.currentTimeMillis() + 30_000
        // The sampler registers its listeners asynchronously, and sendSensorEventToListeners
        // reaches only registered ones. Waiting here, up to 30 seconds in 10 ms steps, keeps the
        // events from being lost.
        while (manager.listeners.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(10)

        for (g in listOf(1f, 2f, 3f)) {
            // z is 1, 2 and 3 times 9.81. The snapshot reports them divided by 9.81, as 1, 2 and
            // 3.
            manager.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(0f, 0f, g * 9.81f)).build())
        }
        // The gyroscope's y of 9.81 also shows as 1 in the snapshot.
        manager.sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyroscope, floatArrayOf(0f, 9.81f, 0f)).build())
        // TOO_FAR maps to the MoveCloser guidance.
        controller.onGuidance(FaceGuidanceMapper.toGuidance(FaceResult.TOO_FAR)!!)

        val first = snapshots.poll(15, TimeUnit.SECONDS)!!
        // Snapshots are numbered from 1.
        assertEquals(1, first.sequenceNumber)
        // Scaled to g; only the newest two of the three readings are kept.
        assertEquals(listOf(2f, 3f), first.accelGravity!!.map { it.z })
        assertEquals(listOf(1f), first.gyro!!.map { it.y })
        // No linear-acceleration sensor was added, so its list is present but empty.
        assertEquals(emptyList<Float>(), first.accelLinear!!.map { it.z })
        // The first snapshot carries the Initialized guidance ahead of the one set above.
        assertEquals(listOf(FaceGuidance.Initialized, FaceGuidance.MoveCloser), first.guidance.map { it.state })

        val second = snapshots.poll(15, TimeUnit.SECONDS)!!
        // Both are stopped before the asserts, so a failing assert does not leave the sampler
        // registered.
        controller.stop()
        sampler.stop()
        assertEquals(2, second.sequenceNumber)
        // No accelerometer event came after the first snapshot, so the second one has none.
        // Guidance carries over as the latest value, MoveCloser.
        assertEquals(emptyList<Float>(), second.accelGravity!!.map { it.z })
        assertEquals(listOf(FaceGuidance.MoveCloser), second.guidance.map { it.state })
    }

    @Test
    fun aSensorsReadingCloserThanTheThresholdToTheLastKeptOneIsDropped() {
        val registry = SensorRegistry(3, 10)
        // Kept at 0. 5 is 5 after 0, so it is dropped. 12 is kept. 21 is only 9 after 12, the last
        // kept sample, so it is dropped. 30 is 18 after 12, so it is kept, even though it is only
        // 9 after the dropped 21.
        for (at in listOf(0, 5, 12, 21, 30)) {
            registry.recordSample(EventListener.SensorReading(Sensor.TYPE_GYROSCOPE, 0f, 0f, at.toFloat(), at))
        }
        assertEquals(listOf(0, 12, 30), registry.getSamples(SensorSampleStore.SensorType.Gyroscope)!!.map { it.timestamp })
    }
}
