/*
 * Encodes the held bytes into a string through Base64Utils.encode.
 */
package app.device

internal class ReadBytesCoroutine(
    private val bytes: ByteArray
) {
    suspend operator fun invoke(): String {
        return Base64Utils.encode(bytes)
    }
}
