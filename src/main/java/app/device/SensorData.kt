package app.device

import kotlinx.serialization.Serializable

/**
 * Container for raw sensor readings.
 * All fields default to 0 and are mutable.
 */
@Serializable
internal data class SensorData(
    var accelerometerX: Float = 0f,
    var accelerometerY: Float = 0f,
    var accelerometerZ: Float = 0f,
    var accelerometerAccuracy: Int = 0,
    var gyroscopeX: Float = 0f,
    var gyroscopeY: Float = 0f,
    var gyroscopeZ: Float = 0f,
    var gyroscopeAccuracy: Int = 0,
    var geomagneticX: Float = 0f,
    var geomagneticY: Float = 0f,
    var geomagneticZ: Float = 0f,
    var geomagneticAccuracy: Int = 0,
    var light: Float = 0f,
    var pressure: Float = 0f,
    var ambientTemp: Float = 0f,
    var humidity: Float = 0f
)
