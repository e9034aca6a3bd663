/*
 * Keeps one RSA key pair and caller-named AES keys in the Android keystore, and uses them for RSA
 * encryption, decryption, signing and verification and for AES-GCM. createRsaKey must run before
 * decryptRsa, signPss or getPublicKey, which otherwise throw IllegalArgumentException. AES keys
 * made by generateAesKey serve the ByAlias methods, whose output holds the IV in front of the
 * ciphertext. Remote public keys arrive as X.509-encoded bytes and are rebuilt on each call.
 * encryptAesGcm returns a fresh in-memory key, and the caller must keep it for decryptAesGcm.
 */
package app.device

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties.BLOCK_MODE_GCM
import android.security.keystore.KeyProperties.ENCRYPTION_PADDING_NONE
import android.security.keystore.KeyProperties.ENCRYPTION_PADDING_RSA_OAEP
import android.security.keystore.KeyProperties.KEY_ALGORITHM_RSA
import android.security.keystore.KeyProperties.PURPOSE_DECRYPT
import android.security.keystore.KeyProperties.PURPOSE_ENCRYPT
import android.security.keystore.KeyProperties.PURPOSE_SIGN
import android.security.keystore.KeyProperties.SIGNATURE_PADDING_RSA_PKCS1
import android.security.keystore.KeyProperties.SIGNATURE_PADDING_RSA_PSS
import java.math.BigInteger
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStore.PrivateKeyEntry
import java.security.KeyStore.SecretKeyEntry
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Signature
import java.security.spec.MGF1ParameterSpec
import java.security.spec.PSSParameterSpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.Cipher.DECRYPT_MODE
import javax.crypto.Cipher.ENCRYPT_MODE
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.security.auth.x500.X500Principal

internal class RsaAesKeyStore : CryptoApi {

    /**
     * AndroidKeyStore must be loaded before any lookup. load(null) opens it with no stream or
     * password, and all keystore lookups here go through this one instance.
     */
    private val keyStore =
        KeyStore.getInstance(KEYSTORE_PROVIDER).apply { load(null) }
    /**
     * One generator makes the throwaway AES keys and the GCM IVs created here.
     */
    private val random = SecureRandom()

    companion object {

        private const val SHA256_RSA_SIGNATURE = "SHA256WithRSAEncryption"
        private const val SHA256_DIGEST = "SHA-256"
        private const val MGF1_NAME = "MGF1"
        private const val RSA_PSS_SIGNATURE = "SHA256WithRSA/PSS"
        private const val AES_KEY_BITS = 256
        private const val GCM_TAG_BITS = 128
        private const val GCM_IV_LENGTH = 12

        private const val KEYSTORE_PROVIDER = "AndroidKeyStore"
        private const val RSA_KEY_ALIAS = "SDK_RSA_KEYS"
        private const val AES_ALGORITHM = "AES"
        private const val AES_GCM_TRANSFORMATION = "AES/GCM/NoPadding"
        private const val NONE_PADDING = "NONE"
    }

    /**
     * Returns null when nothing is stored under the RSA alias. Throws when the alias holds some
     * other kind of entry, such as a secret key. The public half comes from the entry's
     * certificate.
     */
    private fun getKeyPair(): KeyPairHolder? {
        val privateKeyEntry = keyStore.getEntry(RSA_KEY_ALIAS, null)
            ?: return null
        if (privateKeyEntry is PrivateKeyEntry) {
            val publicKey = privateKeyEntry.certificate.publicKey
            val privateKey = privateKeyEntry.privateKey
            return KeyPairHolder(publicKey, privateKey)
        } else {
            throw IllegalArgumentException("Alias $RSA_KEY_ALIAS represents an unexpected type")
        }
    }

    private fun requireKeyPair(): KeyPairHolder =
        getKeyPair() ?: throw IllegalArgumentException("RSA key not found")

    private fun getPrivateKey() =
        requireKeyPair().privateKey

    override fun getPublicKey(): PublicKey =
        requireKeyPair().publicKey

    /**
     * Deletes every alias in this keystore, AES keys included. toList copies the enumeration
     * first, so entries are not removed while it is being walked.
     */
    @Synchronized
    override fun clear() {
        keyStore.aliases().toList().forEach { keyStore.deleteEntry(it) }
    }

    @Synchronized
    override fun deleteRsaKey() {
        if (keyStore.containsAlias(RSA_KEY_ALIAS)) {
            keyStore.deleteEntry(RSA_KEY_ALIAS)
        }
    }

    /**
     * publicKeyBytes must be an X.509 SubjectPublicKeyInfo encoding, and the CipherSpec supplies
     * both the transformation and its parameters.
     */
    @Synchronized
    override fun encryptRsa(
        publicKeyBytes: ByteArray,
        data: ByteArray,
        algorithm: CipherSpec
    ): ByteArray {
        val publicKey = KeyFactory.getInstance("RSA")
            .generatePublic(X509EncodedKeySpec(publicKeyBytes))
        val cipher = Cipher.getInstance(algorithm.transformation())
        cipher.init(ENCRYPT_MODE, publicKey, algorithm.parameterSpec())
        return cipher.doFinal(data)
    }

    @Synchronized
    override fun verifyPss(
        publicKeyBytes: ByteArray,
        data: ByteArray,
        signatureBytes: ByteArray
    ): Boolean {
        val publicKey =
            KeyFactory.getInstance("RSA")
                .generatePublic(X509EncodedKeySpec(publicKeyBytes))
        val rsaPss = Signature.getInstance(RSA_PSS_SIGNATURE)
        // Uses SHA-256 for the message digest and for MGF1, a 32-byte salt equal to the digest
        // length, and trailer field 1. signPss uses the same parameters, so its signatures verify
        // here against the matching public key.
        val spec = PSSParameterSpec(
            SHA256_DIGEST,
            MGF1_NAME,
            MGF1ParameterSpec.SHA256,
            32,
            1
        )
        rsaPss.setParameter(spec)
        rsaPss.initVerify(publicKey)
        rsaPss.update(data)
        return rsaPss.verify(signatureBytes)
    }

    /**
     * Reverses encryptAesGcm when given the same key and IV. A wrong key, a wrong IV or altered
     * data makes doFinal fail the 128-bit tag check instead of returning bytes.
     */
    @Synchronized
    override fun decryptAesGcm(
        secretKey: SecretKey,
        iv: ByteArray,
        data: ByteArray
    ): ByteArray {
        val cipher = Cipher.getInstance(AES_GCM_TRANSFORMATION)
        cipher.init(
            DECRYPT_MODE,
            secretKey,
            GCMParameterSpec(GCM_TAG_BITS, iv)
        )
        return cipher.doFinal(data)
    }

    @Synchronized
    override fun createRsaKey() {
        // Keystore keys may only be used with the paddings and digests authorized here. A
        // CipherSpec passed to decryptRsa must therefore be OAEP with SHA-1 or SHA-256.
        val spec = android.security.keystore.KeyGenParameterSpec.Builder(
            RSA_KEY_ALIAS,
            PURPOSE_ENCRYPT or
                    PURPOSE_DECRYPT or
                    PURPOSE_SIGN
        )
            .setKeySize(2048)
            .setEncryptionPaddings(ENCRYPTION_PADDING_RSA_OAEP)
            .setSignaturePaddings(SIGNATURE_PADDING_RSA_PKCS1, SIGNATURE_PADDING_RSA_PSS)
            .setDigests("SHA-1", SHA256_DIGEST)
            .setRandomizedEncryptionRequired(false)
            .build()

        val generator =
            KeyPairGenerator.getInstance(KEY_ALGORITHM_RSA, KEYSTORE_PROVIDER)
        generator.initialize(spec)
        // generateKeyPair stores the pair under RSA_KEY_ALIAS as a side effect, so the returned
        // pair is not needed. requireKeyPair then fails fast if the pair cannot be read back.
        generator.generateKeyPair()
        requireKeyPair()
    }

    @Synchronized
    override fun generateAesKey(keyAlias: String) {
        // An existing key is kept, so calling this again never replaces a key that already
        // encrypted data.
        if (!keyStore.containsAlias(keyAlias)) {
            val keyGenerator = KeyGenerator.getInstance(
                AES_ALGORITHM,
                KEYSTORE_PROVIDER
            )
            // Randomized encryption is switched off because encryptAesGcmByAlias passes in its own
            // random IV, which the keystore refuses for keys that require randomized encryption.
            val providerSpec = KeyGenParameterSpec.Builder(
                keyAlias,
                PURPOSE_ENCRYPT or PURPOSE_DECRYPT
            )
                .setCertificateSubject(
                    X500Principal("CN = Secured Preference Store, O = ExampleCo")
                )
                .setCertificateSerialNumber(BigInteger.ONE)
                .setKeySize(AES_KEY_BITS)
                .setBlockModes(BLOCK_MODE_GCM)
                .setEncryptionPaddings(ENCRYPTION_PADDING_NONE)
                .setRandomizedEncryptionRequired(false)
                .build()

            keyGenerator.init(providerSpec)
            keyGenerator.generateKey()
        }
    }

    /**
     * Decrypts with the stored private key and throws IllegalArgumentException when no RSA key
     * pair exists yet.
     */
    override fun decryptRsa(
        data: ByteArray,
        algorithm: CipherSpec
    ): ByteArray {
        val privateKey = getPrivateKey()
        val cipher = Cipher.getInstance(algorithm.transformation())
        cipher.init(DECRYPT_MODE, privateKey, algorithm.parameterSpec());
        return cipher.doFinal(data)
    }

    @Synchronized
    override fun deleteAesKey(keyAlias: String) {
        keyStore.deleteEntry(keyAlias)
    }

    /**
     * Produces signatures that verifyPss accepts when given the encoded public key from
     * getPublicKey.
     */
    @Synchronized
    override fun signPss(data: ByteArray): ByteArray {
        val rsaPss = Signature.getInstance(RSA_PSS_SIGNATURE)
        val spec = PSSParameterSpec(
            SHA256_DIGEST,
            MGF1_NAME,
            MGF1ParameterSpec.SHA256,
            32,
            1
        )
        rsaPss.setParameter(spec)
        rsaPss.initSign(getPrivateKey())
        rsaPss.update(data)
        return rsaPss.sign()
    }

    @Synchronized
    override fun verifyRsaSha256(
        publicKeyBytes: ByteArray,
        data: ByteArray,
        signatureBytes: ByteArray
    ): Boolean {
        val publicKey =
            KeyFactory.getInstance("RSA")
                .generatePublic(X509EncodedKeySpec(publicKeyBytes))
        // A plain RSA SHA-256 signature with no PSS parameters, so it does not accept signatures
        // made by signPss.
        val signature = Signature.getInstance(SHA256_RSA_SIGNATURE)
        signature.initVerify(publicKey)
        signature.update(data)
        return signature.verify(signatureBytes)
    }

    /**
     * Each call makes a new 256-bit AES key that is stored under no alias, plus a random 12-byte
     * IV. The result carries the IV, the key and the ciphertext with the 16-byte GCM tag appended,
     * and decryptAesGcm needs all three.
     */
    @Synchronized
    override fun encryptAesGcm(data: ByteArray): EncryptedPayload =
        KeyGenerator.getInstance(AES_ALGORITHM)
            .apply { init(AES_KEY_BITS, random) }
            .generateKey()
            .let { secretKey ->
                val cipher = Cipher.getInstance(AES_GCM_TRANSFORMATION)
                val bytes = ByteArray(GCM_IV_LENGTH)
                random.nextBytes(bytes)
                val iv = bytes
                cipher.init(ENCRYPT_MODE, secretKey, GCMParameterSpec(GCM_TAG_BITS, iv))
                EncryptedPayload(iv, secretKey, cipher.doFinal(data))
            }

    @Synchronized
    override fun encryptAesGcmByAlias(
        keyAlias: String,
        data: ByteArray
    ): ByteArray {
        // The cast throws when the alias is missing or holds another kind of entry.
        val entry: SecretKeyEntry = keyStore.getEntry(keyAlias, null) as SecretKeyEntry
        val secretKey = entry.secretKey
        val cipher = Cipher.getInstance(AES_GCM_TRANSFORMATION)

        val iv = ByteArray(GCM_IV_LENGTH)
        random.nextBytes(iv)

        cipher.init(ENCRYPT_MODE, secretKey, GCMParameterSpec(GCM_TAG_BITS, iv))

        // The output is the IV followed by the ciphertext and tag. For 20 data bytes getOutputSize
        // gives 36, so the array is 12 + 36 = 48 bytes.
        val outputBufferSize = GCM_IV_LENGTH + cipher.getOutputSize(data.size)
        val output = ByteArray(outputBufferSize)

        System.arraycopy(iv, 0, output, 0, GCM_IV_LENGTH)
        // Writing after the copied IV keeps the prefix that decryptAesGcmByAlias reads back.
        cipher.doFinal(data, 0, data.size, output, GCM_IV_LENGTH)

        return output
    }

    @Synchronized
    override fun decryptAesGcmByAlias(
        keyAlias: String,
        data: ByteArray
    ): ByteArray {
        val entry: SecretKeyEntry = keyStore.getEntry(keyAlias, null) as SecretKeyEntry
        val cipher = Cipher.getInstance(AES_GCM_TRANSFORMATION)

        // The first GCM_IV_LENGTH bytes of the encrypted input hold the IV
        cipher
            .init(
                DECRYPT_MODE,
                entry.secretKey,
                GCMParameterSpec(
                    GCM_TAG_BITS,
                    data,
                    0,
                    GCM_IV_LENGTH
                )
            )

        // Decrypts everything after the IV. A 48-byte input gives 36 bytes of ciphertext and tag,
        // which yield 20 bytes of plaintext. Input shorter than the IV plus the 16-byte tag fails.
        val plaintext =
            cipher.doFinal(data, GCM_IV_LENGTH, data.size - GCM_IV_LENGTH)
        return plaintext

    }
}
