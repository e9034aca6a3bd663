/*
 * Creates a new EventDispatcher on every call; results share no state.
 */
package ai.misarix.sdk

import ai.misarix.sdk.support.EventDispatcher

internal class SupportStateProvider : () -> EventDispatcher {
	override fun invoke() = EventDispatcher()

	companion object {
		val instance = SupportStateProvider()
	}
}
