/*
 * Debounces actions: each schedule call cancels any pending timer and starts a new one, so only
 * the latest action runs, delayMillis after its call, on the executor instead of the timer thread.
 * For example, with a 500 ms delay, calls at 0 ms and 300 ms run only the second action, at 800
 * ms.
 */
package com.jallelor.sdk.chunking

import com.jallelor.sdk.utils.ThreadUtils
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ExecutorService

class TimeoutScheduler(private val delayMillis: Long) {
    private var timer: Timer? = null
    private val lock = Object()
    private val executor: ExecutorService = ThreadUtils.newExecutor(
        "TimeoutProcessor",
        ThreadUtils.Priority.MEDIUM,
        ThreadUtils.QueuePolicy.RUN_TASK_ONLY_IF_IDLE
    )

    fun schedule(action: () -> Unit) {
        scheduleTask(action)
    }

    /**
     * Drops a pending action; an action already handed to the executor still runs.
     */
    fun resetTimer() {
        stopTimer()
    }

    private fun scheduleTask(action: () -> Unit) {
        synchronized(lock) {
            stopTimer()
            timer = Timer().also { it.schedule(ScheduledInvoke(action), delayMillis) }
        }
    }

    private fun stopTimer() {
        synchronized(lock) {
            timer?.cancel()
            timer = null
        }
    }

    // Hands the action over to the executor once the timer fires.
    inner class ScheduledInvoke(private val action: () -> Unit) : TimerTask() {
        override fun run() {
            executor.execute(FunctionRunnable(action))
        }
    }

    private class FunctionRunnable(private val action: () -> Unit) : Runnable {
        override fun run() {
            action()
        }
    }
}
