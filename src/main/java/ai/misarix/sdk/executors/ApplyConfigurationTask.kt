/*
 * Packages a configuration as a parameterless suspend action that, when invoked, applies it
 * through the executor with isLocalOnly false.
 */
package ai.misarix.sdk.executors

import ai.misarix.sdk.model.Configuration

class ApplyConfigurationTask(
    private val executor: DefaultConfigurationExecutor,
    private val configuration: Configuration
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        executor.configureAction(
            configuration,
            isLocalOnly = false
        )
    }
}
