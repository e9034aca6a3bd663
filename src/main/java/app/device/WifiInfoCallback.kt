package app.device

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Resumes with the Wi-Fi info of the given network the first time its capabilities carry one,
 * then unregisters itself.
 */
internal class WifiInfoCallback(
    private val network: Network,
    private val cont: CancellableContinuation<WifiInfo>,
    private val manager: ConnectivityManager,
) : ConnectivityManager.NetworkCallback() {
    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        if (network != this.network) return
        val info = networkCapabilities.transportInfo as? WifiInfo ?: return
        NetworkCallbackUnregisterer.unregisterCallback(manager, this)
        if (cont.isActive) cont.resume(info)
    }
}
