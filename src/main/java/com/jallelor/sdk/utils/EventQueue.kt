package com.jallelor.sdk.utils

/**
 * Hands each item sent to it to its handler, and keeps how long the item last shown is to stay
 * (key sum 0: (queue, millis)).
 */
class EventQueue<T>(private val handler: (T) -> Unit) {

    /** Milliseconds the last item is to stay shown; 0 when no limit is pending. */
    @Volatile
    var timeoutMillis: Long = 0L

    fun send(item: T) {
        handler(item)
    }

    companion object {
        @JvmStatic
        fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? =
            when (a + b) {
                0 -> {
                    (args[0] as EventQueue<*>).timeoutMillis = (args[1] as Number).toLong()
                    null
                }
                else -> null
            }
    }
}
