package ai.misarix.sdk.executors

import ai.misarix.sdk.model.Configuration

class ApplyConfigurationTask(
    private val executor: DefaultConfigurationExecutor,
    private val configuration: Configuration
) {
    /**
     * Applies the configuration given at construction and publishes the resulting state.
     */
    suspend operator fun invoke() {
        executor.configureAction2(
            configuration,
            publishState = true
        )
    }
}
