package com.jallelor.sdk.chunking

import java.util.Calendar
import java.util.TimeZone

/**
 * Calendar.timeInMillis is epoch milliseconds, so the UTC zone leaves the value unchanged.
 */
object UtcClock {
    @JvmStatic
    val nowMillis: Long get() = utcTimeMillis()

    private fun utcTimeMillis(): Long {
        return Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis
    }
}
