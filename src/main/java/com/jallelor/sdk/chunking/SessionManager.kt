package com.jallelor.sdk.chunking

import java.util.Timer
import kotlin.concurrent.schedule

/**
 * The disconnect timer: once started it calls onExpired after the delay unless cancelled first.
 */
class SessionManager(
    private val delayMillis: Long = 5000,
    private val onExpired: () -> Unit
) {
    private var timer: Timer? = null

    @Synchronized
    fun isStarted(): Boolean = timer != null

    @Synchronized
    fun start() {
        timer = Timer().apply { schedule(delayMillis) { onExpired() } }
    }

    @Synchronized
    fun cancel() {
        timer?.cancel()
        timer = null
    }

    companion object {
        @JvmStatic
        fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? {
            val manager = args[0] as SessionManager
            return when (a + b) {
                3 -> manager.isStarted()
                2 -> manager.start()
                else -> manager.cancel()
            }
        }
    }
}
