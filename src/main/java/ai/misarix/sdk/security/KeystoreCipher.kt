/*
 * Encrypts and decrypts strings with AES-256-GCM keys held in the Android Keystore, one key per
 * alias. encrypt returns Base64 of the IV followed by the ciphertext, and decrypt splits that
 * layout apart again using the same alias. Both methods catch any exception, print it and return
 * null, so callers must treat null as failure.
 */
package ai.misarix.sdk.security

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

class KeystoreCipher : KeyStoreProvider {

    /**
     * The Android Keystore must be loaded before use; null means no stream or password, since the
     * platform keystore takes none.
     */
    override val keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore").apply {
        load(null)
    }


    companion object {
        @Volatile
        private var instance: KeystoreCipher? = null

        fun getInstance(): KeystoreCipher {
            return instance ?: synchronized(this) {
                instance ?: KeystoreCipher().also { instance = it }
            }
        }


        private fun createKey(alias: String) {
            val keyGenerator = KeyGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_AES,
                "AndroidKeyStore"
            )
            val keyGenParameterSpec = KeyGenParameterSpec.Builder(
                alias,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )
                .setKeySize(256)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build()

            keyGenerator.init(keyGenParameterSpec)
            keyGenerator.generateKey()

        }
    }


    override
    fun encrypt(data: String, alias: String): String? {

        return try {

            // Keys are created lazily, so the first encrypt for an alias generates its key.
            // decrypt never creates one, so an unknown alias there fails the SecretKey cast and
            // yields null.
            if (!keyStore.containsAlias(alias)) {
                createKey(
                    alias = alias
                )
            }

            val key = keyStore.getKey(alias, null) as SecretKey

            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            // No IV is passed in, so the keystore picks a fresh random 12-byte IV; it has to be
            // read back and stored with the output, or decryption is impossible.
            cipher.init(Cipher.ENCRYPT_MODE, key)

            val iv = cipher.iv
            val encryptedData = cipher.doFinal(data.toByteArray(Charsets.UTF_8))

            // Output layout: IV followed by the ciphertext
            val combined = ByteArray(iv.size + encryptedData.size).apply {
                System.arraycopy(iv, 0, this, 0, iv.size)
                System.arraycopy(encryptedData, 0, this, iv.size, encryptedData.size)
            }

            Base64.encodeToString(combined, Base64.DEFAULT)

        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }


    override fun decrypt(data: String, alias: String): String? {

        return try {

            // The first 12 bytes hold the GCM IV, the rest is the ciphertext
            val combined = Base64.decode(data, Base64.DEFAULT)
            // The 12-byte split matches the IV produced in encrypt. For example, a 20-byte token
            // encrypts to 12 + 20 + 16 tag bytes = 48, which leaves 36 bytes for doFinal to check
            // and decrypt.
            val iv = combined.copyOfRange(0, 12)
            val encryptedData = combined.copyOfRange(12, combined.size)

            val key = keyStore.getKey(alias, null) as SecretKey
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            val spec = GCMParameterSpec(128, iv)
            cipher.init(Cipher.DECRYPT_MODE, key, spec)

            val decryptedData = cipher.doFinal(encryptedData)
            String(decryptedData, Charsets.UTF_8)

        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
