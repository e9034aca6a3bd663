/*
 * Runs queued tasks one at a time: processQueue keeps asking the validator for the first runnable
 * task in queue order and executes it until none is runnable. A success moves the task into
 * processedTasks, which later tasks' parent checks read. A failure leaves the task queued and
 * counts an attempt under its name. Once three attempts have failed, the next pick removes the
 * task and sets the state to ERROR.
 */
package ai.misarix.sdk.taskqueue

import ai.misarix.sdk.MisaRix
import ai.misarix.sdk.interfaces.SdkStatus
import ai.misarix.sdk.interfaces.taskqueue.TaskQueueHandler
import ai.misarix.sdk.model.taskqueue.Task
import ai.misarix.sdk.model.taskqueue.TaskContext
import ai.misarix.sdk.utils.SdkLogger
import java.util.concurrent.ConcurrentLinkedQueue

class TaskManager(
    state: SdkStatus,
    private val tasks: ConcurrentLinkedQueue<Task>,
    private val processedTasks: MutableSet<Task>,
    private val validator: TaskQueueHandler
) {

    /**
     * Only updateState forwards changes to MisaRix; direct assignments, as in markFailed, do not.
     */
    var state: SdkStatus = state

    // Failed attempts per task name
    private val retryCounts = mutableMapOf<String, Int>()

    fun updateState(state: SdkStatus) {
        this.state = state
        MisaRix.state = state
    }

    /**
     * Enqueues a new task to the queue
     */
    fun onStateChanged(state: SdkStatus) {
        this.state = state
    }

    fun enqueue(task: Task) {
        // Tasks are not deduplicated, so adding the same task twice puts it in the queue twice.
        val totalTaskLeft = tasks.size
        SdkLogger.warn("Enqueueing task $task, total tasks $totalTaskLeft")
        tasks.add(task)
    }

    suspend fun processTask(task: Task) {
        enqueue(task)
        processQueue()
    }


    /**
     * Processes tasks in the queue
     */
    suspend fun processQueue() {

        var task = nextExecutableTask()

        while (task != null) {
            executeTask(task)
            // A failed task keeps its place in the queue, so if it is still valid it is picked
            // again at once, ahead of later tasks.
            task = nextExecutableTask()
        }
    }


    private  suspend fun executeTask(
        task: Task
    )  {

        val retryCount = retryCounts.getOrDefault(task.name, 0)

        // Attempts are counted per name. At counts 0, 1 and 2 the task runs and each failure
        // raises the count, so the fourth pick finds 3 and removes the task instead of running it.
        if (retryCount >= 3) {
            SdkLogger.debugLocal(message = "Task $task exceeded maximum retry count")
            markFailed(
                task = task,
                exception = Exception("Maximum retry count exceeded")
            )
            return
        }


        SdkLogger.debugLocal(message = "Executing task $task")

        val result = task.execute()

        if (result.isSuccess) {
            markExecuted(task = task)
            retryCounts.remove(task.name)
        }

        if (result.isFailure) {
            retryCounts[task.name] = retryCount + 1
            SdkLogger.debug(message = "Task $task failed attempt")
        }

    }


    private fun markExecuted(task: Task) {
        processedTasks.add(task)
        tasks.remove(task)
        val totalTaskLeft = tasks.size
        SdkLogger.debugLocal(message = "Task $task executed successfully, left tasks $totalTaskLeft")
    }


    private fun markFailed(task: Task, exception: Exception) {
        SdkLogger.debugLocal(message = "Task $task failed with error $exception")
        tasks.remove(task)
        retryCounts.remove(task.name)
        // Later precondition checks in this manager then see ERROR as the state.
        state = SdkStatus.ERROR
    }


    private fun nextExecutableTask(): Task? {

        SdkLogger.debugLocal(message = "Finding the next executable task:\n$tasks")

        val executableTask = try {
            // Any throwable from the validator is logged and treated as "no task found", which
            // ends the processQueue loop.
            tasks.firstOrNull { task ->
                validator.isExecutable(
                    TaskContext(
                        state = state,
                        processedTasks = processedTasks,
                        currentTask = task
                    )
                )
            }
        } catch (e: Throwable) {
            SdkLogger.errorLocal("Error finding next executable task: ${e.message}")
            null
        }

        if (executableTask == null) {
            SdkLogger.debugLocal(message = "No executable task found")
        }

        return executableTask
    }
}
