/*
 * Hands out one shared TokenStore built over SdkState's preferences.
 */
package ai.misarix.sdk

import ai.misarix.sdk.security.KeystoreCipher
import ai.misarix.sdk.store.TokenStore

internal class StoreProvider : () -> TokenStore? {
	/**
	 * Yields null while SdkState has no preferences; otherwise reuses TokenStore.instance or
	 * creates it once.
	 */
	override fun invoke() = SdkState.preferences?.let {
		TokenStore.instance ?: run {
			// The second null check inside the lock keeps two racing threads from both creating a
			// store.
			synchronized(TokenStore.Companion) {
				TokenStore.instance ?: run {
					TokenStore(it, KeystoreCipher.getInstance()).also { store ->
						TokenStore.instance = store
					}
				}
			}
		}
	}

	companion object {
		val instance = StoreProvider()
	}
}
