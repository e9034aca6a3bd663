/*
 * Creates a new IdentityExecutor on every call through the shared factory instance.
 */
package ai.misarix.sdk

import ai.misarix.sdk.executors.IdentityExecutor

internal class IdentityExecutorFactory : () -> IdentityExecutor {
	override fun invoke() = IdentityExecutor()

	companion object {
		val instance = IdentityExecutorFactory()
	}
}
