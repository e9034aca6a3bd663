/*
 * Sets up the SDK once: configure checks the task holder for an existing configuration task, then
 * registers and queues either a saved or a local configuration task, starts identification and
 * finally starts recording. Both tasks receive this executor. configureAction stores the
 * configuration in SdkState, optionally waits for the remote settings fetch, and then moves the
 * status to CONFIGURED. State passes between these steps through SdkState and MisaRix.state rather
 * than as arguments.
 */
package ai.misarix.sdk.executors

import ai.misarix.sdk.MisaRix
import ai.misarix.sdk.SdkState
import ai.misarix.sdk.interfaces.SdkStatus
import ai.misarix.sdk.model.Configuration
import ai.misarix.sdk.model.UserContext
import ai.misarix.sdk.model.taskqueue.Task
import ai.misarix.sdk.taskqueue.TaskType
import ai.misarix.sdk.utils.SdkLogger
import android.content.Context
import kotlinx.coroutines.async

class DefaultConfigurationExecutor: TaskExecutor {

    suspend fun configure(context: Context, configuration: Configuration) {
        // Logs invocation of configure method with application ID
        SdkLogger.infoLogged("MISARIX SDK", "→ DefaultConfigurationExecutor.configure() ENTRY - appId: ${configuration.appId.take(10)}...")
        
        // Checks if SDK is already configured
        if (SdkState.taskQueueHolder.getTask(TaskType.LOCAL_CONFIGURATION) != null ||
            SdkState.taskQueueHolder.getTask(TaskType.SAVED_CONFIGURATION) != null) {
            // A registered LOCAL_CONFIGURATION or SAVED_CONFIGURATION task marks an earlier call,
            // so a second configure neither queues another task nor restarts recording.
            SdkLogger.infoLogged("MISARIX SDK", "The SDK is already configured. Ignoring this call.")
           
            return
        }

        // Creates local configuration tasks for new and saved configurations
        val localTask = Task(
            name = "local-configuration-${configuration.appId.hashCode()}",
            action = ApplyConfigurationTask(this, configuration),
            allowsRerun = false,
        )
        // Both tasks are built up front, but only one is registered. Their names use the appId
        // hash, so the same appId always yields the same task names.
        val savedTask = Task(
            name = "saved-configuration-${configuration.appId.hashCode()}",
            action = LoadSavedConfigTask(this, configuration),
            allowsRerun = false,
        )

        // Retrieves saved configuration to determine task to execute
        val savedConfig = SdkState.preferences?.configuration

        // Determines which task to execute based on saved configuration
        val isExistingConfig = configuration.appId == savedConfig?.appId
        
        SdkLogger.infoLogged("MISARIX SDK", "Checking saved configuration - current appId: ${configuration.appId.take(10)}..., saved appId: ${savedConfig?.appId?.take(10) ?: "null"}..., match: $isExistingConfig")
        // The saved branch runs only when stored preferences exist and hold the same appId. With
        // no preferences, savedConfig is null, the comparison is false, and the local branch runs.
        if (isExistingConfig) {
            SdkLogger.infoLogged("MISARIX SDK", "Existing configuration found - using SAVED_CONFIGURATION task and saved context identification")
            SdkState.taskQueueHolder.setTask(TaskType.SAVED_CONFIGURATION, savedTask)
            // The chosen task is also stored under REMOTE_CONFIGURATION, so lookups of that type
            // find whichever configuration task was used.
            SdkState.taskQueueHolder.setTask(TaskType.REMOTE_CONFIGURATION, savedTask)
            SdkState.taskQueueManager.processTask(savedTask)
            SdkState.identifyExecutor.identifyFromSavedConfig()
        } else {
            SdkLogger.infoLogged("MISARIX SDK", "New configuration detected - using LOCAL_CONFIGURATION task and Anonymous identification")
            SdkState.taskQueueHolder.setTask(TaskType.LOCAL_CONFIGURATION, localTask)
            SdkState.taskQueueHolder.setTask(TaskType.REMOTE_CONFIGURATION, localTask)
            SdkState.taskQueueManager.processTask(localTask)
            // A new appId starts with an anonymous user context rather than one restored from
            // preferences.
            SdkState.identifyExecutor.identify(UserContext.Anonymous())
        }

        // Starts recording after configuration is complete
        SdkLogger.infoLogged("MISARIX SDK", "Configuration complete - calling recordingExecutor.startRecording()")
        // Recording starts once the task has been handed to the queue, whichever branch ran.
        SdkState.recordingExecutor.startRecording(context)
    }



    /**
     * Processes the configuration action to set up the SDK.
     *
     * @param configuration The SDK configuration.
     * @param isLocalOnly Indicates if the sdk should not fetch settings.
     */
    suspend fun configureAction(
        configuration: Configuration,
        isLocalOnly : Boolean
    ) {
        SdkLogger.infoLogged("MISARIX SDK", "→ configureAction() ENTRY - isLocalOnly: $isLocalOnly, appId: ${configuration.appId.take(10)}...")

        SdkState.configuration = configuration
        SdkState.trackingEnabled = configuration.prefersDialogMode
        SdkLogger.infoLogged("MISARIX SDK", "Configuration stored in InternalSDK - dialogMode: ${configuration.prefersDialogMode}")

        if (isLocalOnly) {
            SdkLogger.infoLogged("MISARIX SDK", "Local-only configuration - skipping SDK Settings API call")
        } else {
            SdkLogger.infoLogged("MISARIX SDK", "Not local-only config - calling getSDKSettings() API")
            // The settings fetch runs in SdkState.scope and this call suspends until it finishes.
            // Its result, possibly null, replaces plugSettings.
            SdkState.plugSettings = SdkState.scope.async {
                with(GetSdkSettingsTask()) { invoke() }
            }.await()
            SdkLogger.infoLogged("MISARIX SDK", "SDK Settings API completed - plugSettings: ${if (SdkState.plugSettings != null) "received" else "null"}")
        }

        SdkLogger.infoLogged("MISARIX SDK", "Setting state to CONFIGURED and updating queue processor")
        MisaRix.state = SdkStatus.CONFIGURED
        // The public status and the queue manager's status are held separately, so both are
        // updated.
        SdkState.taskQueueManager.updateState(SdkStatus.CONFIGURED)
    }
}
