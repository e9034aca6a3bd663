/*
 * Finishes a NetworkRequest.Builder into the request it describes.
 */
package app.device

import android.net.NetworkRequest

internal object NetworkRequestBuilder {
    fun build(builder: NetworkRequest.Builder): NetworkRequest = builder.build()
}
