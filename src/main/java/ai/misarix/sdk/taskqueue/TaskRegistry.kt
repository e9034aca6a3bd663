/*
 * Holds at most one task per TaskType; setting a type again replaces its task, and queue exposes
 * the live backing map rather than a copy.
 */
package ai.misarix.sdk.taskqueue

import ai.misarix.sdk.model.taskqueue.Task

class TaskRegistry {

    private val tasksByType: MutableMap<TaskType, Task> = mutableMapOf()

    fun getTask(
        type: TaskType
    ): Task? {
        return tasksByType[type]
    }

    operator fun get(type: TaskType): Task? = getTask(type)

    operator fun set(type: TaskType, task: Task) = setTask(type, task)

    val queue: MutableMap<TaskType, Task> get() = tasksByType

    fun setTask(
        type: TaskType,
        task: Task
    ) {
        tasksByType[type] = task
    }
}
