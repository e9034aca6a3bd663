package ai.misarix.sdk.interfaces

import ai.misarix.sdk.SdkState
import android.content.Context

/**
 * Passes a string key to the push notification executor.
 *
 * @property context The application context
 * @property key The registration key
 */
internal class ContextStringRegistrar(
    private val context: Context,
    private val key: String
) : suspend () -> Unit {
    override suspend fun invoke() = initialize()

    /**
     * Unregisters push notifications with the given key
     */
    suspend fun initialize() {
        // Although the method is initialize(), this call unregisters push notifications for the
        // key.
        SdkState.registrationExecutor.unregisterPushNotifications(context, key)
    }
}
