/*
 * Supplies sensor readings for three DataKeys by briefly registering one listener on the chosen
 * hardware sensors and returning the snapshot it gathered. execute picks the sensor list from the
 * key. readSensors runs a register, wait and unregister cycle around a RunningMeans shared with
 * the listener. The accelerometer snapshot is further reduced to a magnitude string and an
 * out-of-range flag.
 */
package app.device

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.core.content.ContextCompat
import kotlinx.coroutines.delay
import kotlin.math.sqrt

class SensorSampler(private val appContext: Context) : TaskScheduler {
    private val sensorTypes = listOf(
        DataKeys.accelerometerSnapshot,
        DataKeys.accelerometerGyroData,
        DataKeys.allSensorData
    )

    override suspend fun execute(key: DataKey<*>): Any? {
        return when (key) {
            DataKeys.accelerometerSnapshot -> {
                val readings = readSensors(listOf(Sensor.TYPE_ACCELEROMETER))
                // For readings (0, 0, 9.8) the magnitude is 9.8, which lies between 9.4 and 10.2,
                // so the flag is "false".
                val magnitude = magnitude(readings)
                // The flag is true when the magnitude lies outside the expected gravity range.
                SampleResult(
                    magnitude.toString(),
                    (!(magnitude > LOW_THRESHOLD && magnitude < HIGH_THRESHOLD)).toString()
                )
            }
            DataKeys.accelerometerGyroData -> readSensors(listOf(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE))
            DataKeys.allSensorData -> readSensors(listOf(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_AMBIENT_TEMPERATURE, Sensor.TYPE_LIGHT, Sensor.TYPE_PRESSURE, Sensor.TYPE_RELATIVE_HUMIDITY))
            else -> null
        }
    }

    override fun getTasks(): List<DataKey<*>> = sensorTypes

    companion object {
        private const val SAMPLE_DELAY_MS = 100L
        private const val LOW_THRESHOLD = 9.4
        private const val HIGH_THRESHOLD = 10.2
    }

    private suspend fun readSensors(types: List<Int>): SensorData {
        val manager = ContextCompat.getSystemService(appContext, SensorManager::class.java)
            ?: throw IllegalStateException("SensorManager unavailable")
        val em = RunningMeans()
        val listener = SensorListener(em)
        try {
            types.forEach { type ->
                val sensor = manager.getDefaultSensor(type)
                manager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_GAME)
            }
            // Events arrive during this wait, and its length bounds how much data em can collect.
            delay(SAMPLE_DELAY_MS)
        } finally {
            // The finally block unregisters even when the delay is cancelled, so no sensor keeps
            // delivering events after the call ends.
            manager.unregisterListener(listener)
        }
        return em.snapshot
    }

    private fun magnitude(event: SensorData): Double =
        sqrt((event.accelerometerX * event.accelerometerX + event.accelerometerY * event.accelerometerY + event.accelerometerZ * event.accelerometerZ).toDouble())
}
