/*
 * Builds a new NetworkClient from the preferences store in SdkState, and refuses to do so before
 * that store is set.
 */
package ai.misarix.sdk

import ai.misarix.sdk.network.NetworkClient

internal class NetworkClientFactory : () -> NetworkClient {
	override fun invoke(): NetworkClient {
		// check throws IllegalStateException with the message below while the preferences store is
		// still null.
		check(SdkState.preferences != null) {
			"NetworkClient accessed before SDK was configured. Call MisaRix.configure() first."
		}
		return NetworkClient(SdkState.preferences!!)
	}

	companion object {
		val instance = NetworkClientFactory()
	}
}
