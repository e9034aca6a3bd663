/*
 * Returns the DefaultRecordingExecutor object itself, so every call yields the same shared
 * executor rather than a new one.
 */
package ai.misarix.sdk

import ai.misarix.sdk.executors.DefaultRecordingExecutor

internal class DefaultRecordingExecutorFactory : () -> DefaultRecordingExecutor {
	override fun invoke(): DefaultRecordingExecutor {
		return DefaultRecordingExecutor
	}

	companion object {
		val instance = DefaultRecordingExecutorFactory()
	}
}
