package ai.misarix.sdk.executors

import android.content.Context

class PushRegistrationTask(
    private val executor: PushNotificationHandler,
    private val context: Context,
    private val pushData: String,
    private val pushToken: String
) {

    /**
     * No checks or error handling here; any exception from the handler propagates.
     */
    suspend fun run() {
        executor.registerDeviceToken(context, pushData, pushToken)
    }
}
