/*
 * Builds an UnregisterDeviceUseCase over SdkState's network client, reading that client again on
 * every call.
 */
package ai.misarix.sdk

import ai.misarix.sdk.network.usecase.UnregisterDeviceUseCase

internal class UnregisterDeviceUseCaseProvider : () -> UnregisterDeviceUseCase {
	override fun invoke() = UnregisterDeviceUseCase(SdkState.networkClient)

	companion object {
		val instance = UnregisterDeviceUseCaseProvider()
	}
}
