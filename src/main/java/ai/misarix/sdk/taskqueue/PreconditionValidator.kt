/*
 * Decides whether a queued task may run now by checking, in order, the rerun rule, the task's
 * precondition against the current state, and whether its parent has completed and, if required,
 * succeeded. Every check must pass for true to be returned.
 */
package ai.misarix.sdk.taskqueue

import ai.misarix.sdk.interfaces.taskqueue.TaskQueueHandler
import ai.misarix.sdk.model.taskqueue.TaskContext
import ai.misarix.sdk.utils.SdkLogger

internal class PreconditionValidator : TaskQueueHandler {

    override fun isExecutable(context: TaskContext): Boolean {

        if (!context.currentTask.allowsRerun && context.processedTasks.contains(context.currentTask)) {
            return false
        }

        if (!context.currentTask.precondition(
                context.state
            )
        ) {
            SdkLogger.debugLocal(message = "Precondition for task: ${context.currentTask.name} not satisfied")
            return false
        }

        context.currentTask.parentTask?.let { parentTask ->

            if (!context.processedTasks.contains(parentTask)) {
                return false
            }

            if (context.currentTask.executeOnlyOnParentSuccess) {
                val executionResult = parentTask.executionResult
                // A parent that is processed but has no recorded result counts as unsuccessful, so
                // the child keeps waiting.
                if (executionResult == null || !executionResult.isSuccess) {
                    return false
                }
            }

        }

        return true
    }
}
