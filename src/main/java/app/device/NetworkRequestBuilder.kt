package app.device

import android.net.NetworkRequest

internal object NetworkRequestBuilder {
    fun build2(builder: NetworkRequest.Builder): NetworkRequest = builder.build()
}
