package app.device

import javax.crypto.SecretKey

/**
 * Data encrypted with a fresh AES-GCM key, with that key and its IV.
 */
class EncryptedPayload(
    val iv: ByteArray,
    val secretKey: SecretKey,
    val data: ByteArray
)
