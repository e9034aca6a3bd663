/*
 * Creates a new DefaultUpdateUserExecutor on every call; callers reach the factory through its
 * companion instance.
 */
package ai.misarix.sdk

import ai.misarix.sdk.executors.DefaultUpdateUserExecutor

internal class DefaultUpdateUserExecutorFactory : () -> DefaultUpdateUserExecutor {
	override fun invoke() = DefaultUpdateUserExecutor()

	companion object {
		val instance = DefaultUpdateUserExecutorFactory()
	}
}
