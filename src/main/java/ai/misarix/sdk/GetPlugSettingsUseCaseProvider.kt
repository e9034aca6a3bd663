/*
 * Builds a GetPlugSettingsUseCase over SdkState's network client, reading that client again on
 * every call.
 */
package ai.misarix.sdk

import ai.misarix.sdk.network.usecase.GetPlugSettingsUseCase

internal class GetPlugSettingsUseCaseProvider : () -> GetPlugSettingsUseCase {
	override fun invoke() = GetPlugSettingsUseCase(SdkState.networkClient)

	companion object {
		val instance = GetPlugSettingsUseCaseProvider()
	}
}
