/*
 * Declares typed keys for collected sensor, display, integrity, location and network data, each
 * registered into one shared list in declaration order.
 */
package app.device

import android.net.wifi.ScanResult
import com.belnevio.MalwareLog
import kotlin.reflect.typeOf

internal object DataKeys {
    /**
     * Must stay above the keys, because object properties initialize top to bottom and register
     * adds to this list during that initialization.
     */
    private val allKeys = mutableListOf<DataKey<*>>()

    // SENSORS
    val accelerometerSnapshot = register<SampleResult>("accelerometer_snapshot")
    val accelerometerGyroData = register<SensorData>("accelerometer_gyro_data")
    val allSensorData = register<SensorData>("all_sensor_data")

    // DISPLAY
    val displayInfo = register<List<ActivityContext>>("display_info")

    // INTEGRITY
    val fridaDetected = register<Boolean>("frida_detected")
    val malwareReport = register<MalwareLog>("malware_report")

    // LOCATION & NETWORK
    val cellTowerId = register<Int?>("cell_tower_id")
    val localAreaCode = register<Int?>("local_area_code")
    val cellTowerLatLong = register<Pair<Int, Int>?>("cell_tower_latlong")
    val wifiScanResults = register<List<ScanResult>>("wifi_scan_results")

    /**
     * Reified T lets typeOf keep generic arguments and nullability, for example Pair<Int, Int>? or
     * List<ScanResult>.
     */
    private inline fun <reified T> register(key: String): DataKey<T> {
        return DataKey<T>(key, typeOf<T>()).also { allKeys.add(it) }
    }
}
