/*
 * Wraps one registerDeviceToken call, carrying the push data and token, as a suspend function
 * value whose invoke simply delegates to run.
 */
package ai.misarix.sdk.executors

import android.content.Context

internal class PushRegistrationTask(
    private val executor: PushNotificationHandler,
    private val context: Context,
    private val pushData: String,
    private val pushToken: String
) : suspend () -> Unit {

    override suspend fun invoke() = run()

    suspend fun run() {
        executor.registerDeviceToken(context, pushData, pushToken)
    }
}
