/*
 * Declares the crypto operations the SDK calls: a device RSA key pair for signing and decryption,
 * one-off AES-GCM keys for payloads, and AES keys held under aliases.
 */
package app.device

import java.security.PublicKey
import javax.crypto.SecretKey

/**
 * Cryptographic operations of the SDK, backed by a key store.
 */
interface CryptoApi {
    fun clear()

    fun createRsaKey()

    fun deleteRsaKey()

    /**
     * Makes a new key on each call and returns it, with its IV, alongside the ciphertext.
     */
    fun encryptAesGcm(data: ByteArray): EncryptedPayload

    fun decryptAesGcm(secretKey: SecretKey, iv: ByteArray, data: ByteArray): ByteArray

    /**
     * Encrypts with a public key given as encoded bytes rather than with a stored key.
     */
    fun encryptRsa(publicKeyBytes: ByteArray, data: ByteArray, forPublicKey: CipherSpec): ByteArray

    fun verifyRsaSha256(publicKeyBytes: ByteArray, data: ByteArray, signatureBytes: ByteArray): Boolean

    fun decryptRsa(data: ByteArray, forPrivateKey: CipherSpec): ByteArray

    fun signPss(data: ByteArray): ByteArray

    fun verifyPss(publicKeyBytes: ByteArray, data: ByteArray, signatureBytes: ByteArray): Boolean

    fun generateAesKey(keyAlias: String)

    fun getPublicKey(): PublicKey

    fun deleteAesKey(keyAlias: String)

    fun decryptAesGcmByAlias(keyAlias: String, data: ByteArray): ByteArray

    fun encryptAesGcmByAlias(keyAlias: String, data: ByteArray): ByteArray
}
