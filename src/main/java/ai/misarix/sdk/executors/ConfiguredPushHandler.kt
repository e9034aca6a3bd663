/*
 * Sends a cached push notification to the handler only when the task queue holds a local or saved
 * configuration task. Otherwise it logs locally and drops the push.
 */
package ai.misarix.sdk.executors

import ai.misarix.sdk.SdkState
import ai.misarix.sdk.taskqueue.TaskType
import ai.misarix.sdk.utils.SdkLogger
import android.content.Context

internal class ConfiguredPushHandler(
    private val executor: PushNotificationHandler,
    private val context: Context,
    private val pushData: String
) : suspend () -> Unit {

    override suspend fun invoke() = run()

    suspend fun run() {
        // Either task type is enough; the check fails only when getTask returns null for both.
        val hasSdkConfig =
            with(SdkState.taskQueueHolder) {
                getTask(TaskType.LOCAL_CONFIGURATION) != null || getTask(TaskType.SAVED_CONFIGURATION) != null
            }
        if (!hasSdkConfig) {
            SdkLogger.errorLocal("The SDK has not been configured yet! Cannot process push notification.")
            return
        }

        executor.processCachedPushNotification(context, pushData)
    }
}
