/*
 * Builds a GetRevUserUseCase over SdkState's network client, reading that client again on every
 * call.
 */
package ai.misarix.sdk

import ai.misarix.sdk.network.usecase.GetRevUserUseCase

internal class GetRevUserUseCaseProvider : () -> GetRevUserUseCase {
	override fun invoke() = GetRevUserUseCase(SdkState.networkClient)

	companion object {
		val instance = GetRevUserUseCaseProvider()
	}
}
