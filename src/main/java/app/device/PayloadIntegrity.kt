package app.device

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Digest of the encrypted body and the device's RSA-PSS signature over the signed text.
 */
@Serializable
data class PayloadIntegrity(
    val digest: String,
    val signature: String,
) {
    companion object {
        /**
         * The text the device signs: digest, nonce, timestamp and account, joined with dots.
         */
        fun signedText(digest: String, header: RequestBody): ByteArray =
            listOf(digest, header.nonce, header.timestamp, header.accountID).joinToString(".").toByteArray(Charsets.UTF_8)
    }
}

object PayloadIntegritySerializer : KSerializer<PayloadIntegrity> by PayloadIntegrity.serializer()
