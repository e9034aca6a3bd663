/*
 * Wraps one unregisterDeviceToken call as a suspend function value; invoke and run do the same
 * work.
 */
package ai.misarix.sdk.executors

import android.content.Context

internal class ClearPushStateTask(
    private val executor: PushNotificationHandler,
    private val context: Context,
    private val pushData: String,
) : suspend () -> Unit {

    override suspend fun invoke() = run()

    suspend fun run() {
        executor.unregisterDeviceToken(context, pushData)
    }
}
