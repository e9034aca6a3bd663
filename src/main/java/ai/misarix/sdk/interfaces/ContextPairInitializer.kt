package ai.misarix.sdk.interfaces

import ai.misarix.sdk.SdkState
import android.content.Context

/**
 * Initializes a context pair for push notification registration.
 *
 * @property context The application context
 * @property firstValue The first string value
 * @property secondValue The second string value
 */
internal class ContextPairInitializer(
    private val context: Context,
    private val firstValue: String,
    private val secondValue: String
) : suspend () -> Unit {
    override suspend fun invoke() = initialize()

    /**
     * Registers push notifications with the given values
     */
    suspend fun initialize() {
        // Argument order is kept. Swapping firstValue and secondValue changes which string the
        // executor receives in each parameter.
        SdkState.registrationExecutor.registerPushNotifications(context, firstValue, secondValue)
    }
}
