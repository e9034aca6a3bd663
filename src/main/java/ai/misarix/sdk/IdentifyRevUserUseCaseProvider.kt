/*
 * Builds an IdentifyRevUserUseCase over SdkState's network client, reading that client again on
 * every call.
 */
package ai.misarix.sdk

import ai.misarix.sdk.network.usecase.IdentifyRevUserUseCase

internal class IdentifyRevUserUseCaseProvider : () -> IdentifyRevUserUseCase {
	override fun invoke() = IdentifyRevUserUseCase(SdkState.networkClient)

	companion object {
		val instance = IdentifyRevUserUseCaseProvider()
	}
}
