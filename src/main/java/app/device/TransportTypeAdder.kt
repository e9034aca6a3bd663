package app.device

import android.net.NetworkRequest

internal object TransportTypeAdder {
    /**
     * Adds a NetworkCapabilities.TRANSPORT_* type to the request, e.g. 1 for Wi-Fi.
     */
    fun addTransportType(builder: NetworkRequest.Builder, transportType: Int): NetworkRequest.Builder =
        builder.addTransportType(transportType)
}
