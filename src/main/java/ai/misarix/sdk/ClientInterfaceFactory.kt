/*
 * Builds a new SdkScope around the network client held in SdkState on every call.
 */
package ai.misarix.sdk

import ai.misarix.sdk.interfaces.SdkScope

internal class ClientInterfaceFactory : () -> SdkScope {
	override fun invoke() = SdkScope(SdkState.networkClient)

	companion object {
		val instance = ClientInterfaceFactory()
	}
}
