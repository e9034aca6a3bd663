package ai.misarix.sdk.security

import java.security.KeyStore

/**
 * Encrypts and decrypts strings under named keys of a key store.
 */
interface KeyStoreProvider {
    val keyStore: KeyStore

    fun encrypt(data: String, alias: String): String?

    fun decrypt(data: String, alias: String): String?
}
