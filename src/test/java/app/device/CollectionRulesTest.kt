/*
 * Exercises the requirement checks that gate device data collection. A ProviderRegistry routes
 * requested keys to its providers, and a RequirementEvaluator backed by a DisclosureService turns
 * a missing permission or disclosure into a typed result instead of a value. The evaluator and
 * disclosures are shared fields, so updating a disclosure in the middle of a test changes what the
 * next provide call returns.
 */
package app.device

import android.Manifest
import android.content.pm.PackageManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import com.belnevio.MMEConstants
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CollectionRulesTest {
    private val app = RuntimeEnvironment.getApplication()
    private val disclosures = DisclosureService()
    /**
     * The evaluator reads permissions from the Robolectric application and disclosures from the
     * service above.
     */
    private val evaluator = RequirementEvaluator(app, disclosures)

    /**
     * Gives the device the Wi-Fi feature and turns Wi-Fi on, so only permissions and disclosures
     * decide each outcome.
     */
    private fun wifiReady() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_WIFI, true)
        app.getSystemService(WifiManager::class.java).isWifiEnabled = true
    }

    @Test
    fun wifiScanWithoutPermissionGivesThePermissionMissing() = runBlocking<Unit> {
        wifiReady()
        val registry = ProviderRegistry().apply { register(WifiScanner(app, evaluator)) }

        val values = registry.collectValues(listOf(DataKeys.wifiScanResults))

        val result = values.getRaw(DataKeys.wifiScanResults)
        // With nothing granted, the missing permission reported is CHANGE_WIFI_STATE. getOrThrow
        // refuses a datum that was not collected with an IllegalStateException.
        assertEquals(Manifest.permission.CHANGE_WIFI_STATE, (result as DatumPermissionMissing).permission())
        assertThrows(IllegalStateException::class.java) { values.getOrThrow(DataKeys.wifiScanResults) }
    }

    @Test
    fun onlyTheRequestedKeysAreCollected() = runBlocking {
        wifiReady()
        shadowOf(app).grantPermissions(
            Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
        )
        val scan = ScanResult().apply { SSID = "cafe"; BSSID = "02:00:00:00:00:01"; frequency = 2437 }
        shadowOf(app.getSystemService(WifiManager::class.java)).setScanResults(listOf(scan))
        val registry = ProviderRegistry().apply {
            register(WifiScanner(app, evaluator))
            register(SensorSampler(app))
        }

        // No registered provider serves fridaDetected, so it gets the DatumNoProvider singleton
        // while the Wi-Fi key is still collected.
        val values = registry.collectValues(listOf(DataKeys.wifiScanResults, DataKeys.fridaDetected))

        assertEquals(listOf("cafe"), values.getOrThrow(DataKeys.wifiScanResults).map { it.SSID })
        assertSame(DatumNoProvider, values.getRaw(DataKeys.fridaDetected))
        // After resolveProviders alone, the raw value for allSensorData is null even though
        // SensorSampler is registered.
        assertTrue(registry.resolveProviders(listOf(DataKeys.allSensorData)).getRaw(DataKeys.allSensorData) == null)
    }

    @Test
    fun networkInfoWaitsForTheLocationDisclosure() = runBlocking {
        wifiReady()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE)
        val collector = NetworkInfoCollector(app, ProviderRegistry(), evaluator)

        // The first provide runs with ACCESS_WIFI_STATE granted but no location disclosure and
        // returns DatumDisclosureMissing. The second runs after the update and returns a collected
        // map.
        val refused = collector.provide()
        disclosures.update(mapOf(MMEConstants.DISCLOSURES.LOCATION to true))
        val collected = collector.provide()

        assertEquals(MMEConstants.DISCLOSURES.LOCATION, (refused as DatumDisclosureMissing).disclosure())
        val values = (collected as DatumCollected).value() as Map<*, *>
        // Only the presence of the networks and wifi_aware keys is checked, not their contents.
        assertTrue(values.keys.containsAll(listOf("networks", "wifi_aware")))
    }

    @Test
    fun locationNeedsFineOrCoarsePermission() = runBlocking {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LOCATION, true)
        disclosures.update(mapOf(MMEConstants.DISCLOSURES.LOCATION to true))
        val finder = LocationProviderFinder(app, evaluator)

        // With no location permission granted, the refusal names ACCESS_FINE_LOCATION. Granting
        // only the coarse permission then makes evaluate return null, meaning no requirement is
        // unmet.
        val refused = finder.provide()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val allowed = evaluator.evaluate(finder.getRequirements())

        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, (refused as DatumPermissionMissing).permission())
        assertEquals(null, allowed)
    }

    @Test
    fun serviceFactoriesResolveThroughTheModule() {
        val koin = DeviceModule.create(app, KeystoreManager(app), evaluator)

        assertSame(app, koin.get<EvaluatorContext>().appContext())
        // ProviderRegistry resolves as a new instance on each get, while EvaluatorContext wraps
        // the application passed to create.
        assertNotSame(koin.get<ProviderRegistry>(), koin.get<ProviderRegistry>())
    }
}
