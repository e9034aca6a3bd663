/*
 * Groups an SdkStatus with the set of processed tasks and the current task.
 */
package ai.misarix.sdk.model.taskqueue

import ai.misarix.sdk.interfaces.SdkStatus

data class TaskContext(
    val state: SdkStatus,
    val processedTasks: Set<Task>,
    val currentTask: Task,
)
