/*
 * Persists the session token in encrypted form. storeSessionToken encrypts it with KeystoreCipher
 * under one fixed alias, saves only the ciphertext through the preferences store, and returns
 * whether both steps succeeded.
 */
package ai.misarix.sdk.store

import ai.misarix.sdk.preferences.PreferencesStore
import ai.misarix.sdk.preferences.SharedPreferencesStore
import ai.misarix.sdk.security.KeyStoreProvider
import ai.misarix.sdk.security.KeystoreCipher

class TokenStore(
    internal val preferences: PreferencesStore,
    cipher: KeystoreCipher
) {

    private val cipher: KeyStoreProvider = cipher

    val keystoreCipher get() = cipher


    companion object {

        @Volatile
        internal var instance: TokenStore? = null

        /**
         * The first call fixes the instance, and the arguments passed on any later call are
         * ignored.
         */
        fun getInstance(
            preferences: PreferencesStore,
            cipher: KeystoreCipher
        ) = instance ?: synchronized(this) {
            instance ?: TokenStore(
                preferences = preferences,
                cipher = cipher
            ).also { instance = it }
        }

    }


    fun storeSessionToken(
        token: String
    ): Boolean {

        return try {

            val encryptedToken = (cipher as KeystoreCipher).encrypt(
                data = token,
                alias = "SESSION_TOKEN_KEY"
            )

            // A null from encrypt means the cipher already caught a failure, so nothing is written
            // and false is returned.
            if (encryptedToken == null) {
                return false
            }

            (preferences as SharedPreferencesStore).setSessionToken(token = encryptedToken)

            true

        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

}
