/*
 * Tests the motion sensor path in two parts. SensorSampler checks which requested sensor types
 * exist and publishes them at once. It registers listeners once a non-zero sampling period is set,
 * then emits readings scaled down. SensorSampleBuffer sets that period when recording starts,
 * collects the readings and hands them out as numbered samples up to a frame's timestamp. Samples
 * it has handed out are removed from the buffer.
 */
package com.jallelor.sdk.flow

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import com.jallelor.sdk.crop.SensorSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class SensorSamplerTest {

    @Test
    fun availableSensorsAreProbedAndReadingsScaledOnceSomeoneCollects() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(accelerometer).setName("accelerometer")
        shadowOf(manager).addSensor(accelerometer)
        // extraBufferCapacity lets the sampler emit without waiting for the collector.
        val readings = MutableSharedFlow<SensorReading>(extraBufferCapacity = 8)
        val available = MutableStateFlow(SensorTypes(emptySet()))
        val period = MutableStateFlow(0L)
        val sampler = SensorSampler(
            context, readings, available, SensorTypes(setOf(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE)), period
        )
        // Of the two requested types only the accelerometer was added, so only it is reported
        // available, right after construction.
        assertEquals(setOf(Sensor.TYPE_ACCELEROMETER), available.value.types())

        // The collector starts first so the reading is not missed, and it runs on Default because
        // the test thread busy-waits below.
        val first = async(Dispatchers.Default) { readings.first() }
        // A non-zero period makes the sampler register its listener; the loop polls for it for up
        // to 30 seconds.
        period.value = 20_000
        val deadline = System.currentTimeMillis() + 30_000
        while (shadowOf(manager).listeners.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        shadowOf(manager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(9.81f, 0f, 19.62f)).build()
        )
        val reading = withTimeout(30_000) { first.await() }
        assertEquals(Sensor.TYPE_ACCELEROMETER, reading.sensorType)
        // Values come back in units of 9.81: 9.81 becomes 1, 0 stays 0, and 19.62 becomes 2.
        assertArrayEquals(floatArrayOf(1f, 0f, 2f), reading.values, 1e-5f)

        sampler.stop()
        // The sampler removes its listener when stopped.
        assertTrue(shadowOf(manager).listeners.isEmpty())
    }

    @Test
    fun readingsAreWindowedIntoSamplesTakenUpToTheFramesTime() = runBlocking {
        val readings = MutableSharedFlow<SensorReading>()
        val period = MutableStateFlow(0L)
        // A SensorSource that is only a coroutine scope on Default, with a stop that does nothing.
        val source = object : SensorSource, CoroutineScope by CoroutineScope(Dispatchers.Default) {
            override fun stop() = Unit
        }
        val motion = SensorSampleBuffer(source, readings, period)
        motion.record(100, 1)
        // record(100, 1) sets the shared period to 50_000.
        assertEquals(50_000L, period.value)
        // readings has neither replay nor buffer, so an emit before the buffer subscribes would be
        // dropped; the test waits for a subscriber first.
        withTimeout(30_000) { readings.subscriptionCount.first { it > 0 } }

        fun reading(type: Int, at: Long) = SensorReading(type, "s$type", floatArrayOf(0f), at)
        readings.emit(reading(Sensor.TYPE_ACCELEROMETER, 1000))
        readings.emit(reading(Sensor.TYPE_GYROSCOPE, 1050))
        readings.emit(reading(Sensor.TYPE_ACCELEROMETER, 1120))
        readings.emit(reading(Sensor.TYPE_ACCELEROMETER, 1300))
        readings.emit(reading(Sensor.TYPE_ACCELEROMETER, 1310))

        // Fetching up to 1200 takes readings from before that time; the ones at 1300 and 1310 come
        // after it. Two samples come back, numbered 1 and 2, and the first covers the
        // accelerometer reading at 1000 and the gyroscope reading at 1050.
        val samples = motion.fetchSamples(1200)
        assertEquals(listOf(1, 2), samples.map { it.sensorId })
        assertEquals(1000L, samples[0].firstTimestampMs)
        assertEquals(1050L, samples[0].lastTimestampMs)
        assertEquals(setOf(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE), samples[0].sensorData.keys)
        // Taken samples are gone.
        assertEquals(emptyList<SensorSample>(), motion.fetchSamples(1200))
        motion.stop()
    }
}
