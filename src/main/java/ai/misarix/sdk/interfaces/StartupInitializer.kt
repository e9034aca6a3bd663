package ai.misarix.sdk.interfaces

import ai.misarix.sdk.SdkState
import ai.misarix.sdk.extensions.SerializerWarmup
import ai.misarix.sdk.model.Configuration
import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Initializes the SDK in a coroutine.
 *
 * @property context The application context
 * @property configuration The SDK configuration settings
 */
internal class StartupInitializer(
    private val context: Context,
    private val configuration: Configuration
) : suspend () -> Unit {
    override suspend fun invoke() = initialize()

    /**
     * Launches the background warm-up and starts SDK configuration
     */
    suspend fun initialize() {
        // The warm-up is launched without being awaited. configure() starts at once and runs
        // alongside it, so it must not depend on the warm-up finishing.
        SdkState.scope.launch {
            // Forces the warm-up onto Default, whatever dispatcher SdkState.scope uses.
            withContext(Dispatchers.Default) {
                SerializerWarmup.warmUp()
            }
        }
        SdkState.configurationExecutor.configure(context, configuration)
    }
}
