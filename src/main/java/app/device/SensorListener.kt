/*
 * Routes each sensor event to one RunningMeans sample channel chosen by sensor type. Three-axis
 * sensors pass x, y, z and the event's accuracy. Light, pressure, temperature and humidity pass
 * only their first value. Events of any other type are dropped.
 */
package app.device

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener

/**
 * Feeds each sensor event into the channel of RunningMeans that SensorData reads it back from.
 */
internal class SensorListener(private val means: RunningMeans) : SensorEventListener {
    override fun onSensorChanged(event: SensorEvent) {
        val v = event.values
        when (event.sensor.type) {
            Sensor.TYPE_ACCELEROMETER -> means.addSampleA(v[0], v[1], v[2], event.accuracy)
            Sensor.TYPE_GYROSCOPE -> means.addSampleB(v[0], v[1], v[2], event.accuracy)
            Sensor.TYPE_MAGNETIC_FIELD -> means.addSampleE(v[0], v[1], v[2], event.accuracy)
            Sensor.TYPE_LIGHT -> means.addSampleD(v[0])
            Sensor.TYPE_PRESSURE -> means.addSampleF(v[0])
            Sensor.TYPE_AMBIENT_TEMPERATURE -> means.addSampleG(v[0])
            Sensor.TYPE_RELATIVE_HUMIDITY -> means.addSampleC(v[0])
        }
    }

    /**
     * Accuracy changes are ignored, since each event already carries its own accuracy.
     */
    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
}
