/*
 * Builds a new TaskQueue whose coroutine scope runs on the IO dispatcher.
 */
package ai.misarix.sdk

import ai.misarix.sdk.taskqueue.TaskQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

internal class TaskQueueFactory : () -> TaskQueue {
	/**
	 * Each queue gets its own fresh Job, so cancelling one queue's scope leaves other queues
	 * running.
	 */
	override fun invoke(): TaskQueue = TaskQueue(
		CoroutineScope(Job() + Dispatchers.IO)
	)

	companion object {
		val instance = TaskQueueFactory()
	}
}
