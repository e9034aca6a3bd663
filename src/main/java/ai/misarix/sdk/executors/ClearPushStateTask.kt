package ai.misarix.sdk.executors

import android.content.Context

class ClearPushStateTask(
    private val executor: PushNotificationHandler,
    private val context: Context,
    private val pushData: String,
) {

    /**
     * No error handling here; any exception from unregisterDeviceToken propagates out of run.
     */
    suspend fun run() {
        executor.unregisterDeviceToken(context, pushData)
    }
}
