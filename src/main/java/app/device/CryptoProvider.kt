package app.device

/**
 * Key-store operations behind the payload processor.
 */
class CryptoProvider(val api: CryptoApi) {

    /**
     * Checks an RSA-PSS signature with a Base64 X.509 public key given as bytes.
     */
    fun verifySignature(data: ByteArray, keyBytes: ByteArray, signature: ByteArray): Boolean =
        runCatching { api.verifyPss(android.util.Base64.decode(keyBytes, android.util.Base64.DEFAULT), data, signature) }
            .getOrDefault(false)
}
