package com.jallelor.sdk.utils

/** Number helpers of the light analysis' formulas. */
object MathHelper {
    /** Selector 1 clamps args[0] to args[1]..args[2]; 0 gives args[0], or args[1] when it is null. */
    @JvmStatic
    fun invoke(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? =
        if (a + b == 1) {
            val value = (args[0] as Number).toDouble()
            val low = (args[1] as Number).toDouble()
            val high = (args[2] as Number).toDouble()
            value.coerceAtLeast(low).coerceAtMost(high)
        } else {
            (args[0] as Double?) ?: (args[1] as Number).toDouble()
        }
}
