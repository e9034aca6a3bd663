package ai.misarix.sdk.interfaces

import ai.misarix.sdk.SdkState
import android.content.Context

/**
 * Initializes a context key for push notification processing.
 *
 * @property context The application context
 * @property key The context key
 */
internal class ContextKeyInitializer(
    private val context: Context,
    private val key: String
) : suspend () -> Unit {
    override suspend fun invoke() = initialize()

    /**
     * Processes the push notification with the given key
     */
    suspend fun initialize() {
        // Although the method is initialize(), it calls processPushNotification, not any
        // registration method.
        SdkState.registrationExecutor.processPushNotification(context, key)
    }
}
