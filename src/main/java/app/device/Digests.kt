package app.device

import java.security.MessageDigest

/**
 * SHA-256 digests and their Base64 text.
 */
object Digests {
    fun hash(data: ByteArray): ByteArray = MessageDigest.getInstance("SHA-256").digest(data)

    fun encode(digest: ByteArray): String = Base64Utils.encode(digest)
}
