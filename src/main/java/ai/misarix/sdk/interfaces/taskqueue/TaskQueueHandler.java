package ai.misarix.sdk.interfaces.taskqueue;

import ai.misarix.sdk.model.taskqueue.TaskContext;

/**
 * Decides whether the current task of a context may run now.
 */
public interface TaskQueueHandler {
    boolean isExecutable(TaskContext context);
}
