/*
 * Reads the current configuration from SdkState on every call; the result may be null.
 */
package ai.misarix.sdk

import ai.misarix.sdk.model.Configuration

internal class ConfigurationProvider : () -> Configuration? {
	override fun invoke() = SdkState.configuration

	companion object {
		val instance = ConfigurationProvider()
	}
}
