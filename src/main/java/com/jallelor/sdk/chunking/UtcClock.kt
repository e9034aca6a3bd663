/*
 * Supplies the current epoch time in milliseconds, both as a static property and through a
 * dispatch entry that ignores its arguments.
 */
package com.jallelor.sdk.chunking

import java.util.Calendar
import java.util.TimeZone

object UtcClock {
    @JvmStatic
    val nowMillis: Long get() = utcTimeMillis()

    @JvmStatic
    fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? = nowMillis

    private fun utcTimeMillis(): Long {
        return Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis
    }
}
