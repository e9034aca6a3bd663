package app.device

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Clear header of a request envelope: who sends it, the one-time values the server checks against
 * replays, and the wrapped AES key, IV and device public key the body needs.
 */
@Serializable
data class RequestBody(
    val accountID: String,
    val appID: String? = null,
    val sessionId: String? = null,
    val nonce: String,
    val timestamp: String,
    val encryptedKey: String,
    val iv: String,
    val publicKey: String,
    val sdkVersion: String,
    val registration: Boolean = false,
)

/**
 * The RequestBody serializer under the name the envelope serializers use.
 */
object SerializerRegistry : KSerializer<RequestBody> by RequestBody.serializer()
