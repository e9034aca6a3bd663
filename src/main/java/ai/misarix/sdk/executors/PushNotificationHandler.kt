/*
 * Turns push-notification requests into queued tasks and performs the device-token calls to the
 * backend. The register, unregister and process methods each build a Task whose precondition and
 * parent task control when it runs. Each stores that task in SdkState.taskQueueHolder under its
 * TaskType, then hands it to SdkState.taskQueueManager, passing the handler itself into every
 * action. The two device-token methods read the user context and access token from
 * SdkState.configuration before calling the network. Cached push data skips the queue and runs on
 * the main thread.
 */
package ai.misarix.sdk.executors

import ai.misarix.sdk.SdkState
import ai.misarix.sdk.model.UserContext
import ai.misarix.sdk.model.registerdevicetoken.DeviceRegister
import ai.misarix.sdk.model.taskqueue.Task
import ai.misarix.sdk.taskqueue.TaskType
import ai.misarix.sdk.utils.SdkLogger
import ai.misarix.sdk.utils.SessionUtils
import android.content.Context
import com.tordaza.networkmodels.logging.LogLevel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class PushNotificationHandler : TaskCallback {

    suspend fun registerPushNotifications(context: Context, deviceToken: String, userId: String) {
        // Either a local or a saved configuration task must already be held; with neither, the
        // request is logged and dropped instead of being queued.
        if (SdkState.taskQueueHolder[TaskType.LOCAL_CONFIGURATION] == null &&
            SdkState.taskQueueHolder[TaskType.SAVED_CONFIGURATION] == null
        ) {
            SdkLogger.error("The SDK has not been configured yet! Cannot register for push notifications.")
            return
        }

        // The name ends in the user id's hash, so userId "abc" (hash 96354) gives
        // push-notification-registration-96354; the task only runs after the identification task
        // succeeds.
        val executor = Task(
            name = "push-notification-registration-${userId.hashCode()}",
            precondition = InitializedStatePredicate,
            parentTask = SdkState.taskQueueHolder[TaskType.IDENTIFICATION],
            executeOnlyOnParentSuccess = true,
            action =
            PushRegistrationTask(
                this@PushNotificationHandler,
                context,
                deviceToken,
                userId
            )
        )
        // The task is stored before processing so the holder already points at it while it runs;
        // this overwrites any earlier entry of the same type.
        SdkState.taskQueueHolder[TaskType.REGISTER_PUSH_NOTIFICATIONS] = executor
        SdkState.taskQueueManager.processTask(executor)
    }

    suspend fun unregisterPushNotifications(context: Context, deviceToken: String) {
        if (SdkState.taskQueueHolder[TaskType.LOCAL_CONFIGURATION] == null &&
            SdkState.taskQueueHolder[TaskType.SAVED_CONFIGURATION] == null
        ) {
            SdkLogger.error("The SDK has not been configured yet! Cannot de-register from push notifications.")
            return
        }

        val executor = Task(
            name = "unregister-push-notifications-${deviceToken.hashCode()}",
            precondition = SdkInitializedStatePredicate,
            parentTask = SdkState.taskQueueHolder[TaskType.IDENTIFICATION],
            executeOnlyOnParentSuccess = true,
            action =
            ClearPushStateTask(
                this@PushNotificationHandler,
                context,
                deviceToken
            )
        )
        SdkState.taskQueueHolder[TaskType.UNREGISTER_PUSH_NOTIFICATIONS] = executor
        SdkState.taskQueueManager.processTask(executor)
    }

    suspend fun processPushNotification(
        context: Context,
        pushData: String
    ) {
        // There is no configuration guard here; gating rests on ConfiguredStatePredicate and on
        // the success of the remote-configuration task held at call time.
        val executor = Task(
            name = "process-push-notification-${pushData.hashCode()}",
            precondition = ConfiguredStatePredicate,
            parentTask = SdkState.taskQueueHolder[TaskType.REMOTE_CONFIGURATION],
            executeOnlyOnParentSuccess = true,
            action =
            ConfiguredPushHandler(this@PushNotificationHandler, context, pushData)
        )
        SdkState.taskQueueHolder[TaskType.PROCESS_PUSH_NOTIFICATION] = executor
        SdkState.taskQueueManager.processTask(executor)
    }

    suspend fun processCachedPushNotification(context: Context, pushData: String) {
        // This path bypasses the task queue entirely, so an active session is its only gate.
        if (!SessionUtils.isSessionActive()) {
            SdkLogger.log(
                level = LogLevel.ERROR,
                tag = "MISARIX SDK",
                message ="Could not get cached access token! Cannot process push notification.",
                log = true,
            )
            return
        }

        // The caller suspends until the processor's run() returns on the main dispatcher.
        withContext(Dispatchers.Main) {
            PushNotificationProcessor(context, pushData).run()
        }
    }

    /**
     * If configuration is null, the None check does not match and the method stops at the
     * missing-token check instead.
     */
    suspend fun registerDeviceToken(context: Context, deviceToken: String, userId: String) {
        // guard against a missing user context
        if (SdkState.configuration?.userContext is UserContext.None) {
            SdkLogger.error("Cannot register for push notifications, user is not identified yet!")
            return
        }
        // get authToken from configuration if it exists, if not, return
        val authToken = SdkState.configuration?.accessToken
        if (authToken == null) {
            SdkLogger.error("Missing access token in register device token!")
            return
        }
        // There are two failure paths: an unsuccessful response is logged through errorLocal,
        // while a thrown exception is caught and logged through error.
        runCatching {
            val response = SdkState.networkUseCase.registerDeviceToken(
                authToken,
                DeviceRegister(deviceToken, userId, context.packageName)
            )
            if (response.isSuccess) {
                SdkLogger.info("Device token registered successfully for ${context.packageName}")
            } else {
                SdkLogger.errorLocal("Error registering device token: ${response.exceptionOrNull()}")
            }
        }.onFailure {
            SdkLogger.error("Error registering device token: $it")
        }
    }

    /**
     * This method does not suspend and returns as soon as the IO coroutine is launched;
     * runCatching covers only the launch, not failures inside UnregisterDeviceTask.run().
     */
    fun unregisterDeviceToken(context: Context, deviceToken: String) {
        // guard against a missing user context
        if (SdkState.configuration?.userContext is UserContext.None) {
            SdkLogger.error("Cannot register for push notifications, user is not identified yet!")
            return
        }

        // get authToken from configuration if it exists, if not, return
        val authToken = SdkState.configuration?.accessToken
        if (authToken == null) {
            SdkLogger.error("Missing access token in unregister device token!")
            return
        }
        runCatching {
            SdkState.scope.launch(Dispatchers.IO) {
                UnregisterDeviceTask(context, authToken, deviceToken).run()
            }
        }.onFailure {
            SdkLogger.errorLocal("Error unregistering device token: $it")
        }
    }
}
