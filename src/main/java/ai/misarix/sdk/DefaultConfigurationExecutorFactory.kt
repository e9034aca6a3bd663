/*
 * Supplies a new DefaultConfigurationExecutor on every call, reached through the single factory
 * instance kept in the companion object.
 */
package ai.misarix.sdk

import ai.misarix.sdk.executors.DefaultConfigurationExecutor

internal class DefaultConfigurationExecutorFactory : () -> DefaultConfigurationExecutor {
	override fun invoke() = DefaultConfigurationExecutor()

	companion object {
		val instance = DefaultConfigurationExecutorFactory()
	}
}
