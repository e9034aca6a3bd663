/*
 * Returns the preferences store currently held in SdkState, or null before one is set.
 */
package ai.misarix.sdk

import ai.misarix.sdk.preferences.PreferencesStore

internal class PreferencesProvider : () -> PreferencesStore? {
	override fun invoke() = SdkState.preferences

	companion object {
		val instance = PreferencesProvider()
	}
}
