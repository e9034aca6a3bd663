package app.device

import com.belnevio.InAuthenticateMessage
import com.belnevio.InvalidResponseException
import com.belnevio.MMEConstants
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * InAuthenticate client: device-token, token-refresh and authenticate requests as envelopes.
 */
class ClientHolder(private val processor: PayloadProcessor, private val network: ApiClient) {

    val requestService = RequestService()

    /**
     * Builds the request that refreshes the InAuthenticate token with the given token or challenge.
     */
    suspend fun refreshToken(token: String): ByteArray =
        request(buildJsonObject { put("request", "refresh_token"); put("token", token) })

    /**
     * Answers a message at authLink and returns the server's answer.
     */
    suspend fun authenticate(message: InAuthenticateMessage, authLink: String, authToken: String): ByteArray {
        val request = request(buildJsonObject {
            put("request", "authenticate")
            put("token", authToken)
            put("messageId", message.messageId)
            message.confirmationID?.let { put("confirmationID", it) }
        })
        return network.postBytes(authLink, request, MMEConstants.TYPE_INAUTHENTICATE)
            ?: throw InvalidResponseException("Empty response from the server")
    }

    private suspend fun request(data: JsonObject, headers: Map<String, String> = emptyMap()): ByteArray =
        processor.createPayload(listOf(PayloadItem("inauthenticate", data)), false, PayloadContext(extras = headers))

    inner class RequestService {
        /**
         * Builds a device-token request; without a request object only the headers go.
         */
        suspend fun request(headers: Map<String, String>, requestObject: DeviceTokenRequest?): ByteArray =
            request(buildJsonObject {
                put("request", "device_token")
                requestObject?.deviceToken?.let { put("deviceToken", it) }
            }, headers)
    }
}
