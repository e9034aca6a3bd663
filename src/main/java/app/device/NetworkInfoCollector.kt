/*
 * Gathers per-network link, Wi-Fi and bandwidth details, Wi-Fi concurrency flags and Wi-Fi Aware
 * resource counts as JSON, and hands them to a ResultFlow. collectAndSend first resolves the
 * wifiScanResults key through dataManager. It then passes the flow's collector lambdas for four
 * sections: networks built by collectNetworkArray over ConnectivityManager.allNetworks,
 * wifi_capabilities on Android 12 and later only, wifi_aware, and the scan results fetched
 * earlier. The helpers check SDK levels and nullable platform values themselves, so fields a
 * device cannot provide are left out or written as null.
 */
package app.device

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.net.wifi.aware.WifiAwareManager
import android.os.Build
import androidx.core.content.getSystemService
import com.belnevio.MMEConstants
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/**
 * Collects network-related information about the device.
 */
internal class NetworkInfoCollector(
    appContext: Context,
    private val dataManager: ProviderRegistry,
    evaluator: RequirementEvaluator,
) : BaseProvider(AppRuntime.instance.networkInfoId(), evaluator) {

    private val context = appContext

    companion object {
        private val accessNetworkStatePermission = Requirement.permission(Manifest.permission.ACCESS_NETWORK_STATE)

        private val androidQRequirement = Requirement.minSdk(Build.VERSION_CODES.Q)

        private val android12Requirement = Requirement.minSdk(Build.VERSION_CODES.S)
    }

    /**
     * Adds the location disclosure, the Wi-Fi system feature and ACCESS_WIFI_STATE to whatever the
     * base provider already requires.
     */
    override fun getRequirements() = Requirement.allOf(
        super.getRequirements(),
        Requirement.disclosure(MMEConstants.DISCLOSURES.LOCATION),
        Requirement.feature(PackageManager.FEATURE_WIFI),
        Requirement.permission(Manifest.permission.ACCESS_WIFI_STATE)
    )

    suspend fun getWifiInfoSuspend(cm: ConnectivityManager, network: Network?): WifiInfo? {
        // The safe cast gives null when the network has no capabilities or its transportInfo is
        // not a WifiInfo, and withTimeoutOrNull turns a timeout into null as well.
        return withTimeoutOrNull(100L) {
            cm.getNetworkCapabilities(network)?.transportInfo as? WifiInfo
        }
    }

    /**
     * Collects data about each network in the provided array.
     */
    private suspend fun collectNetworkArray(allNetworks: Array<Network>?): JsonArray {
        val cm = context.requireSystemService(ConnectivityManager::class)

        return buildJsonArray {
            // A null array produces an empty JSON array; otherwise one object is added per
            // network, in the order given.
            allNetworks?.forEach { network ->
                val linkProperties = cm.getLinkProperties(network)
                val capabilities = cm.getNetworkCapabilities(network)
                // From Android 12 the Wi-Fi lookup goes through the timed helper; older versions
                // reuse the capabilities already fetched above.
                val wifiInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    getWifiInfoSuspend(cm, network) else capabilities?.transportInfo as? WifiInfo

                add(buildJsonObject {
                    if (linkProperties != null) {
                        // The http_proxy object is written only when the link has a proxy set.
                        linkProperties.httpProxy?.let { proxy ->
                            putJsonObject(key = "http_proxy") {
                                put(key = "host", value = proxy.host)
                                put(key = "port", value = proxy.port)
                                put(key = "exclusion_list", element = JsonArray(proxy.exclusionList.map { JsonPrimitive(it) }))
                            }
                        }

                        linkProperties.dnsServers?.let { dnsServers ->
                            put(key = "dns_servers", element = JsonArray(dnsServers.map { JsonPrimitive(it.hostAddress) }))
                        }

                        // dhcpServerAddress needs Android 11, and the key is skipped when either
                        // the address or its host string is null.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            linkProperties.dhcpServerAddress?.let { ip ->
                                ip.hostAddress?.let { host ->
                                    put(key = "dhcp_server", value = host)
                                }
                            }
                        }

                        linkProperties.linkAddresses?.let { addresses ->
                            put(key = "link_addresses", element = JsonArray(addresses.mapNotNull { it.address?.hostAddress }.map { JsonPrimitive(it) }))
                        }
                    }

                    // Every double quote is removed, so a reported ssid of "Home" in quotes is
                    // stored as Home. When there is no WifiInfo, the ssid, bssid and rssi keys are
                    // still written, each holding JSON null.
                    put(key = "ssid", value = wifiInfo?.ssid?.replace("\"", ""))
                    put(key = "bssid", value = wifiInfo?.bssid?.replace("\"", ""))
                    put(key = "rssi", value = wifiInfo?.rssi)

                    // Bandwidth values become JSON null when the network reported no capabilities.
                    put(key = "downstream_kbps", value = capabilities?.linkDownstreamBandwidthKbps)
                    put(key = "upstream_kbps", value = capabilities?.linkUpstreamBandwidthKbps)
                })
            }
        }
    }

    /**
     * Each supported concurrency mode adds its label, so a device with none yields an empty array.
     */
    private fun collectWifiCapabilities(wm: WifiManager) = buildJsonArray {
        if (wm.isStaConcurrencyForLocalOnlyConnectionsSupported) add("LOCALONLY")
        if (wm.isBridgedApConcurrencySupported) add("BRIDGED_AP")
        if (wm.isStaApConcurrencySupported) add("STA_AP")
        if (wm.isStaBridgedApConcurrencySupported) add("STA_BRIDGED_AP")
    }

    private fun collectWifiAwareInfo() = buildJsonObject {
        // supported is true only on Android 8 and later when the Wi-Fi Aware feature is present.
        // The resource counts below are added only on Android 12 and later, and only when the
        // manager and its resources are non-null.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context.packageManager.hasSystemFeature(PackageManager.FEATURE_WIFI_AWARE)) {
            put(key = "supported", value = true)
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                context.getSystemService<WifiAwareManager>()?.availableAwareResources?.let { availableResources ->
                    put(key = "availableDataPaths", value = availableResources.availableDataPathsCount)
                    put(key = "availablePublishSessionsCount", value = availableResources.availablePublishSessionsCount)
                    put(key = "availableSubscribeSessionsCount", value = availableResources.availableSubscribeSessionsCount)
                }
            }
        } else {
            put(key = "supported", value = false)
        }
    }

    /**
     * Formats IPv4 addresses stored in a little-endian Host-order int to
     * the conventional dot-notation string.
     *
     * @param addr IP address stored in a le-endian int.
     * @return IP address in dot-notation
     */
    private fun formatIpv4Address(addr: Int) = buildString {
        // The low byte comes first. For example, 0x0100A8C0 gives 0xC0=192, 0xA8=168, 0x00=0 and
        // 0x01=1, which reads as 192.168.0.1. The 0xFF mask keeps each part between 0 and 255,
        // even for negative ints.
        append((addr shr 0) and 0xFF)
        append(".")
        append((addr shr 8) and 0xFF)
        append(".")
        append((addr shr 16) and 0xFF)
        append(".")
        append((addr shr 24) and 0xFF)
    }

    override suspend fun collectAndSend(flow: ResultFlow) {
        val networkInfoKeys = listOf(DataKeys.wifiScanResults)
        val values = dataManager.collectValues(networkInfoKeys)

        val requestResult = dataManager.resolveProviders(networkInfoKeys)
        // A missing or failed entry for wifiScanResults falls back to an empty value through
        // orEmpty.
        val scanResults = (requestResult.getOrNull(
                DataKeys.wifiScanResults
        ).orEmpty())
        flow.submit { collector ->
            collector.put("networks") { collectNetworkArray(context.requireSystemService(ConnectivityManager::class).allNetworks) }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                collector.put("wifi_capabilities") { collectWifiCapabilities(context.requireSystemService(WifiManager::class)) }
            }
            collector.put("wifi_aware") { collectWifiAwareInfo() }
            // The scan results are resolved before submit, so this lambda only returns the value
            // already held.
            collector.put("wifi_scan_results") { scanResults }
        }
    }
}
