/*
 * Stores the caller's callback as SdkState's support event listener, replacing any earlier one.
 */
package ai.misarix.sdk

import ai.misarix.sdk.support.SupportEvent

fun MisaRix.onSupportEventListener(action: (SupportEvent) -> Unit) {
	SdkState.support.listener = action
}
