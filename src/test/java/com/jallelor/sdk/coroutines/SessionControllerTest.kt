package com.jallelor.sdk.coroutines

import android.hardware.Sensor
import com.jallelor.sdk.coroutines.EventListener.FaceGuidance
import com.jallelor.sdk.factory.ProcessorFactory
import com.jallelor.sdk.flow.SensorReading
import com.jallelor.sdk.state.FaceResult
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionControllerTest {

    private fun reading(type: Int, z: Float, timestamp: Long) =
        SensorReading(type, "sensor $type", floatArrayOf(0f, 0.5f, z), timestamp)

    @Test
    fun sensorReadingsAndGuidanceBecomeNumberedMotionSnapshots() {
        val readings = MutableSharedFlow<SensorReading>(extraBufferCapacity = 16)
        val controller = SessionController(readings, ProcessorFactory())
        val snapshots = LinkedBlockingQueue<EventListener.Event>()
        // msr: 10 ms between kept samples, mtr: a snapshot every 400 ms, mpp: 2 samples per sensor.
        controller.apply(QualitySettings.fromJson(JSONObject("""{"msr": 10, "mtr": 400, "mpp": 2}"""))) { snapshots.add(it) }
        runBlocking { readings.subscriptionCount.first { it > 0 } }

        val start = System.currentTimeMillis()
        readings.tryEmit(reading(Sensor.TYPE_ACCELEROMETER, 1f, start))
        readings.tryEmit(reading(Sensor.TYPE_ACCELEROMETER, 2f, start + 5))
        readings.tryEmit(reading(Sensor.TYPE_ACCELEROMETER, 3f, start + 20))
        readings.tryEmit(reading(Sensor.TYPE_ACCELEROMETER, 4f, start + 40))
        readings.tryEmit(reading(Sensor.TYPE_GYROSCOPE, 9f, start))
        controller.onGuidance(CodecProvider.toGuidance(FaceResult.TOO_FAR)!!)

        val first = snapshots.poll(3, TimeUnit.SECONDS)
        assertNotNull(first)
        assertEquals(1, first!!.sequenceNumber)
        // The reading 5 ms after the first is dropped; of the rest only the newest two are kept.
        assertEquals(listOf(3f, 4f), first.accelGravity!!.map { it.z })
        assertEquals(20, first.accelGravity!![1].timestamp - first.accelGravity!![0].timestamp)
        assertEquals(listOf(9f), first.gyro!!.map { it.z })
        assertEquals(emptyList<Float>(), first.accelLinear!!.map { it.z })
        assertEquals(listOf(FaceGuidance.Initialized, FaceGuidance.MoveCloser), first.guidance.map { it.state })

        val second = snapshots.poll(3, TimeUnit.SECONDS)
        controller.stop()
        assertEquals(2, second!!.sequenceNumber)
        assertEquals(emptyList<Float>(), second.accelGravity!!.map { it.z })
        assertEquals(listOf(FaceGuidance.MoveCloser), second.guidance.map { it.state })
    }
}
