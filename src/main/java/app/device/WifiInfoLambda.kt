/*
 * Suspends until WifiInfoCallback resumes it with the WifiInfo for the given network, using a
 * network request limited to the Wi-Fi transport. On cancellation, the same manager and callback
 * are handed to CallbackCancellationHandler.
 */
package app.device

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiInfo
import kotlinx.coroutines.suspendCancellableCoroutine

internal class WifiInfoLambda(
    private val manager: ConnectivityManager,
    private val network: Network,
) {
    suspend operator fun invoke(): WifiInfo = suspendCancellableCoroutine { cont ->
        val callback = WifiInfoCallback(network, cont, manager)
        NetworkCallbackRegistrar.registerCallback(
            manager,
            NetworkRequestBuilder.build(TransportTypeAdder.addTransportType(NetworkRequest.Builder(), NetworkCapabilities.TRANSPORT_WIFI)),
            NetworkCallbackCaster.asNetworkCallback(callback)
        )
        // If the coroutine is already cancelled, this handler runs at once, still after the
        // callback was registered.
        cont.invokeOnCancellation(CallbackCancellationHandler(manager, callback))
    }
}
