/*
 * Supplies Wi-Fi scan results as a data source on top of the base requirement. It is available
 * only when the device has Wi-Fi hardware, a WifiManager, and the Wi-Fi state and fine location
 * permissions. provideData answers only the scan-results key and returns null for any other key.
 */
package app.device

import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager

class WifiScanner(private val appContext: Context, evaluator: RequirementEvaluator) : ValueSource(evaluator) {
  override val requirement: Requirement
    get() = Requirement.allOf(super.requirement, Requirement.feature("android.hardware.wifi"),
      Requirement.systemService(WifiManager::class), Requirement.permission("android.permission.CHANGE_WIFI_STATE"),
      Requirement.permission("android.permission.ACCESS_WIFI_STATE"), Requirement.permission("android.permission.ACCESS_FINE_LOCATION"))

  override val dataKeys: List<DataKey<List<ScanResult>>> = listOf(DataKeys.wifiScanResults)

  override suspend fun provideData(key: DataKey<*>): Any? = when (key) {
    DataKeys.wifiScanResults -> {
      val manager = appContext.requireSystemService(WifiManager::class)
      when {
        manager.isWifiEnabled -> {
          // startScan only requests a new scan, so the results read next are whatever the manager
          // currently holds, and a null list becomes an empty one.
          manager.startScan()

          manager.scanResults ?: listOf()
        }
        else -> listOf()
      }
    }
    else -> null
  }
}
