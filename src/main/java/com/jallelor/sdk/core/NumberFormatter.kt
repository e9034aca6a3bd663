package com.jallelor.sdk.core

import java.util.Locale

/** Numbers as the analysis description prints them. */
object NumberFormatter {
    @JvmStatic
    fun invoke(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? =
        String.format(Locale.US, "%.3f", (args[0] as Number).toDouble())
}
