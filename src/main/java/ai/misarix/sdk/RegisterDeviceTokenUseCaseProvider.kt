/*
 * Builds a RegisterDeviceTokenUseCase over SdkState's network client, reading that client again on
 * every call of the factory.
 */
package ai.misarix.sdk

import ai.misarix.sdk.network.usecase.RegisterDeviceTokenUseCase

internal class RegisterDeviceTokenUseCaseProvider : () -> RegisterDeviceTokenUseCase {
	override fun invoke() = RegisterDeviceTokenUseCase(SdkState.networkClient)

	companion object {
		val instance = RegisterDeviceTokenUseCaseProvider()
	}
}
