package app.device

import kotlinx.serialization.Serializable

/**
 * Signature of a response and the public key (Base64 X.509) it verifies with.
 */
@Serializable
data class ResponseSignature(
    val publicKey: PublicKey,
    val signature: Signature,
) {
    @Serializable
    data class PublicKey(val keyData: String)

    @Serializable
    data class Signature(val signatureData: String)
}
