package com.jallelor.sdk.utils

import android.os.Handler
import android.os.Looper

/**
 * Key sum 4: posts the Runnable in args[0] to the main thread's looper.
 */
object MainThread {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? =
        when (a + b) {
            4 -> handler.post(args[0] as Runnable)
            else -> null
        }
}
