/*
 * Sends one request through the client's request service, passing params as headers, and returns
 * the raw response bytes.
 */
package app.device

import com.belnevio.InvalidParameterException

internal class DeviceTokenRequestCoroutine(
    private val forInAuthenticate: Boolean,
    private val deviceToken: String?,
    private val client: ClientHolder,
    private val params: Map<String, String>
) {
    suspend operator fun invoke(): ByteArray {
        // A token without forInAuthenticate is rejected before any request is made; with the flag
        // set, a null token still builds a request object.
        if (!forInAuthenticate && deviceToken != null) {
            throw InvalidParameterException("deviceToken should not be specified unless forInAuthenticate=true")
        }
        val clientDiffers = client.requestService
        val arg = if (forInAuthenticate) {
            DeviceTokenRequest(
                deviceToken = deviceToken
            )
        } else {
            null
        }
        val response = clientDiffers.request(
            headers = params,
            requestObject = arg
        )
        return response
    }

}
