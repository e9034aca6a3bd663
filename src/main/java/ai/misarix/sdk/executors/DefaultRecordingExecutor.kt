package ai.misarix.sdk.executors

import ai.misarix.sdk.SdkState
import ai.misarix.sdk.model.taskqueue.Task
import ai.misarix.sdk.taskqueue.TaskType
import ai.misarix.sdk.utils.SdkLogger
import android.content.Context
import com.tordaza.networkmodels.logging.LogLevel

object DefaultRecordingExecutor {

    /**
     * Queues the recording start task.
     * Uses ConfiguredOrInitializedPredicate which allows it to run when state is CONFIGURED or INITIALIZED.
     */
    suspend fun startRecording(context: Context) {
        SdkLogger.log(LogLevel.INFO, "MISARIX SDK", "→ DefaultRecordingExecutor.startRecording() ENTRY - creating auto-start-recording task", true)
        val taskRegistry = SdkState.taskQueueHolder

        // dependsOn takes whatever remote-configuration task the registry holds at this moment, so
        // that task should be registered before recording starts.
        val task = Task(
            name = "auto-start-recording",
            precondition = ConfiguredOrInitializedPredicate,  // ✅ Allows CONFIGURED or INITIALIZED
            parentTask = taskRegistry.getTask(TaskType.REMOTE_CONFIGURATION),
            executeOnlyOnParentSuccess = false,
            action = StartRecordingTask(context)
        )
        // Registered before submitting so that later lookups of RECORDING_TASK find this task.
        taskRegistry.setTask(TaskType.RECORDING_TASK, task)
        SdkState.taskQueueManager.processTask(task)
    }
}
