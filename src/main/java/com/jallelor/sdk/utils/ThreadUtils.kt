package com.jallelor.sdk.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object ThreadUtils {
    enum class Priority(val value: Int) {
        LOW(Thread.MIN_PRIORITY),
        MEDIUM(Thread.NORM_PRIORITY),
        HIGH(Thread.MAX_PRIORITY)
    }

    enum class QueuePolicy {
        /** Tasks wait in a queue until the thread takes them. */
        QUEUE_TASKS,

        /** A task handed over while the thread is busy is dropped. */
        RUN_TASK_ONLY_IF_IDLE
    }

    /**
     * One named worker thread at the given priority.
     */
    @JvmStatic
    fun newExecutor(name: String, priority: Priority, policy: QueuePolicy): ExecutorService {
        val queue = if (policy == QueuePolicy.RUN_TASK_ONLY_IF_IDLE) SynchronousQueue<Runnable>() else LinkedBlockingQueue()
        return ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, queue, { runnable ->
            Thread(runnable, name).apply {
                this.priority = priority.value
                isDaemon = true
            }
        }, ThreadPoolExecutor.DiscardPolicy())
    }

    /**
     * The calling thread's stack, or null when none can be read.
     */
    @JvmStatic
    fun getStackTrace(): Array<StackTraceElement>? = Thread.currentThread().stackTrace.takeIf { it.isNotEmpty() }
}
