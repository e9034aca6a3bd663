/*
 * Runs submitted suspend blocks one after another, in submission order, inside a single coroutine
 * on the given scope. A new coroutine is started only when no drain is already running.
 */
package ai.misarix.sdk.taskqueue

import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TaskQueue(
    private val scope: CoroutineScope
) {
    private val pending = ConcurrentLinkedQueue<suspend () -> Unit>()

    // Blocks offered here run on the next processNext()
    val tasks: ConcurrentLinkedQueue<suspend () -> Unit> get() = pending

    // True while a coroutine is draining the queue
    @Volatile
    private var draining = false

    @Synchronized
    fun enqueue(block: suspend () -> Unit) {
        pending.offer(block)
        startDraining()
    }


    fun processNext() = startDraining()

    @Synchronized
    private fun startDraining() {
        if (draining || pending.isEmpty()) return
        draining = true

        scope.launch {
            try {
                while (pending.isNotEmpty()) {
                    val next = pending.poll() ?: break
                    next()
                }
            } finally {
                draining = false
                // A block offered after the loop's last emptiness check, but before draining was
                // cleared, saw draining as true and returned, so it is picked up here.
                if (pending.isNotEmpty()) {
                    startDraining()
                }
            }
        }
    }
}
