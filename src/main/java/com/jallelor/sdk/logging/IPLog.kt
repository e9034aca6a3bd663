/*
 * Writes error lines to Android's log, either directly through e or through dispatch with a
 * selector.
 */
package com.jallelor.sdk.logging

import android.util.Log

object IPLog {
    @JvmStatic
    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }

    @JvmStatic
    fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? {
        // A selector sum of 0 or 1 logs args[0] as the tag and args[1] as the message; any other
        // sum logs nothing, and null is always returned.
        when (a + b) {
            0, 1 -> e(args[0] as String, args[1] as String)
        }
        return null
    }
}
