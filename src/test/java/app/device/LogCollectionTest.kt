/*
 * Runs log collection end to end against DeviceRiskServer. The fixture's root signature file lists
 * /test-su, and PATH points at an emptied folder, so creating that file switches the root check.
 * Most tests first show the public entry point refused before the init state is stored. They then
 * store it and drive InMobileClient to build or send logs, reading what the server decoded. One
 * test runs the main looper and a light sensor in a coroutine while logs are collected, and
 * compares results with and without the location disclosure.
 */
package app.device

import android.Manifest
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Looper
import android.os.SystemClock
import com.belnevio.InMobileFailedException
import com.belnevio.MMEConstants
import device.DeviceRiskServer
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowSensor

/**
 * Log collection runs the root check, so these run in the device-root-tests execution, whose PATH is a
 * folder under target/ (never the machine's PATH).
 */
@RunWith(RobolectricTestRunner::class)
class LogCollectionTest {

    private lateinit var pathDir: File
    private lateinit var server: DeviceRiskServer
    private lateinit var sdk: DeviceSdkFixture

    @Before
    fun setUp() {
        // Fails fast unless PATH is the dedicated folder, because that folder is wiped on the next
        // lines.
        val path = System.getenv("PATH")!!
        assertTrue("PATH must be the test folder, was $path", path.endsWith("target/device-test-path"))
        // Deleting and recreating the folder removes any test-su left by an earlier test, so every
        // test starts without it.
        pathDir = File(path).apply { deleteRecursively(); mkdirs() }
        // Build tags are set to release-keys before any root check reads them.
        ShadowBuild.setTags("release-keys")
        server = DeviceRiskServer()
        sdk = DeviceSdkFixture(server)
        val entry = Json.parseToJsonElement("""[{"su":[{"name":"/test-su"}]},{"hiders":[]},{"related_apps":[]}]""") as JsonArray
        // Root signature version 12 lists /test-su; the root log later reports this version.
        sdk.rootDetector.saveSigFile(SignatureData("root", "12", entry.toList()))
    }

    @After
    fun tearDown() = server.close()

    private fun refusedBehindTheGate(call: suspend () -> Unit) {
        val error = assertThrows(InMobileFailedException::class.java) { runBlocking { call() } }
        assertEquals("The device is not initialized", error.message)
    }

    @Test
    fun logCollectionRunSendsTheRequestedLogsInAVerifiedEnvelope() = runBlocking {
        // Initialising through the facade fails on the key check, which is why the log action
        // below is refused.
        val failed = assertThrows(InMobileFailedException::class.java) {
            runBlocking { sdk.mme.initialize(inMobileConfig = sdk.config) }
        }
        assertEquals("Failed to verify the server keys", failed.message)
        refusedBehindTheGate {
            LogSendAction(server.url + "/logs", sdk.mme, listOf("ROOT_INFO"), emptyMap(), "s1", emptyMap())()
        }

        sdk.storeStateBelowTheGate()
        // toLogTypes maps the public name ROOT_INFO to the log type the client sends.
        val logTypes = sdk.mme.apiHelper.toLogTypes(listOf("ROOT_INFO"))
        val answer = sdk.client.sendLogs(server.url + "/logs", logTypes, null, PayloadContext("s1", mapOf("channel" to "app")))

        assertEquals(listOf(MMEConstants.ROOT_INFO_LOG), answer.getValue("logs").jsonArray.map { it.jsonPrimitive.content })
        val received = server.received.single()
        val rootLog = received.body.getValue("logs").jsonObject.getValue(MMEConstants.ROOT_INFO_LOG).jsonObject
        // With no test-su file in the emptied PATH, the root status is DEVICE_NOT_ROOTED.
        assertEquals(MMEConstants.DEVICE_NOT_ROOTED, rootLog.getValue("rootStatus").jsonPrimitive.content)
        assertEquals("12", rootLog.getValue("sigFileVersion").jsonPrimitive.content)
        // The account id comes from the fixture config stored by storeStateBelowTheGate.
        assertEquals("obtevia-device-account", received.header.getValue("accountID").jsonPrimitive.content)
        // server.refused lists requests the server rejected and must stay empty.
        assertEquals(emptyList<String>(), server.refused)
    }

    @Test
    fun deviceLogsCarryWhatTheDeviceGives() = runBlocking {
        sdk.storeStateBelowTheGate()
        val app = sdk.app
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_WIFI, true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LOCATION, true)
        shadowOf(app).grantPermissions(
            Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
        )
        val wifi = app.getSystemService(WifiManager::class.java).apply { isWifiEnabled = true }
        // Five log types are requested; battery has no provider and comes back as an error entry.
        val types = sdk.mme.apiHelper.toLogTypes(listOf("WIFI_NEIGHBOR", "WIFI_CONNECTION", "SENSOR_INFO", "GPS_LOCATION", "BATTERY_INFO"))

        // The device while the logs are collected: its main looper turns and its light sensor reads.
        suspend fun send(ssid: String, latitude: Double, light: Float): JsonObject {
            // Each call sets a fresh scan result and a GPS last known location with
            // elapsedRealtimeNanos set to the current time.
            shadowOf(wifi).setScanResults(listOf(ScanResult().apply { SSID = ssid; BSSID = "02:00:00:00:00:01" }))
            val fix = Location(LocationManager.GPS_PROVIDER).apply {
                this.latitude = latitude
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            }
            shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
            val event = SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_LIGHT), floatArrayOf(light)).build()
            // The loop shares runBlocking's single thread with sendLogs, so it runs only while
            // sendLogs suspends; it is cancelled once the logs are sent.
            val device = launch {
                while (true) {
                    shadowOf(Looper.getMainLooper()).idle()
                    shadowOf(app.getSystemService(SensorManager::class.java)).sendSensorEventToListeners(event)
                    delay(5)
                }
            }
            sdk.client.sendLogs(server.url + "/logs", types, null, PayloadContext("s1"))
            device.cancel()
            // Returns the logs object of the most recent request the server received.
            return server.received.last().body.getValue("logs").jsonObject
        }
        fun JsonObject.value(log: String, name: String) = getValue(log).jsonObject.getValue(name).jsonPrimitive.content
        fun JsonObject.ssid(log: String) = getValue(log).jsonArray.single().jsonObject.getValue("ssid").jsonPrimitive.content

        // The first send runs before the location disclosure, so GPS reports the
        // missing-disclosure error while the Wi-Fi neighbours and the light value still arrive.
        val undisclosed = send("cafe", 52.5, 120f)
        sdk.disclosures.update(mapOf(MMEConstants.DISCLOSURES.LOCATION to true))
        val disclosed = send("home", 48.8, 300f)

        assertEquals("location unavailable due to missing disclosure: LOCATION", undisclosed.value(MMEConstants.GPS_LOG, "error"))
        assertEquals("48.8", disclosed.value(MMEConstants.GPS_LOG, "latitude"))
        assertEquals(listOf("cafe", "home"), listOf(undisclosed, disclosed).map { it.ssid(MMEConstants.WIFI_NEIGHBORS_LOG) })
        // The Wi-Fi connection log nests the scan results, whose only entry carries the SSID set
        // for that send.
        assertEquals("home", disclosed.getValue(MMEConstants.WIFI_CONNECTION_LOG).jsonObject.ssid("wifi_scan_results"))
        // Sensor values arrive as float strings, so 120f reads back as "120.0".
        assertEquals(listOf("120.0", "300.0"), listOf(undisclosed, disclosed).map { it.value(MMEConstants.SENSOR_INFO_LOG, "light") })
        assertEquals("No DataProvider found for battery_info_logs", disclosed.value(MMEConstants.BATTERY_LOG, "error"))
    }

    @Test
    fun payloadForTheAppDecryptsToWhatWasCollected() = runBlocking {
        refusedBehindTheGate { SendPayloadsLambda(sdk.mme, listOf("ROOT_INFO"), emptyMap(), "key", emptyMap())() }

        sdk.storeStateBelowTheGate()
        // An empty test-su file in PATH is enough for the root check to report DEVICE_ROOTED.
        File(pathDir, "test-su").writeText("")
        // buildPayload returns the payload without sending it; the apiKey extra travels inside and
        // is read back from the server's decoded body.
        val payload = sdk.client.buildPayload(setOf(MMEConstants.ROOT_INFO_LOG), null, PayloadContext(extras = mapOf("apiKey" to "key")))
        // The app sends the payload itself.
        sdk.network.postBytes(server.url + "/app", payload)

        val body = server.received.single().body
        val rootLog = body.getValue("logs").jsonObject.getValue(MMEConstants.ROOT_INFO_LOG).jsonObject
        assertEquals(MMEConstants.DEVICE_ROOTED, rootLog.getValue("rootStatus").jsonPrimitive.content)
        assertEquals("key", body.getValue("extras").jsonObject.getValue("apiKey").jsonPrimitive.content)
    }

    @Test
    fun scoringLogComesBack() = runBlocking {
        // The ML event lambda is refused while no state is stored.
        refusedBehindTheGate { MlEventLambda(sdk.mme, MMEConstants.MLEventType.LOGIN).invoke(this) }

        sdk.storeStateBelowTheGate()
        File(pathDir, "test-su").writeText("")
        sdk.client.sendLogs(server.url + "/logs", setOf(MMEConstants.ROOT_INFO_LOG), null, PayloadContext())
        // After a root log has been sent, the scoring fetch returns an ML_MODEL log with one LOGIN
        // result whose prediction is 1.0.
        val scoring = ScoringLogFetcher(sdk.client, MMEConstants.MLEventType.LOGIN).fetch()

        assertEquals(MMEConstants.ML_MODEL, scoring.type)
        val result = scoring.data.results.single()
        assertEquals("LOGIN", result.eventType)
        assertEquals("1.0", result.predictionValue)
    }
}
