/*
 * Suspend action that applies the configuration saved in preferences when one exists, otherwise
 * the configuration it was built with, each through configureAction with isLocalOnly false.
 */
package ai.misarix.sdk.executors

import ai.misarix.sdk.SdkState
import ai.misarix.sdk.model.Configuration
import ai.misarix.sdk.preferences.SharedPreferencesStore
import android.util.Log

class LoadSavedConfigTask(
    private val executor: DefaultConfigurationExecutor,
    private val configuration: Configuration
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        // A null preferences store is treated the same as having no saved configuration.
        val savedConfig = (SdkState.preferencesLazy.value as SharedPreferencesStore?)?.getConfiguration()
        if (savedConfig != null) {
            executor.configureAction(
                savedConfig,
                isLocalOnly = false
            )
        } else {
            Log.i("MISARIX SDK", "No saved configuration found. Falling back to fresh configuration.")
            executor.configureAction(
                configuration,
                isLocalOnly = false
            )
        }
    }
}
