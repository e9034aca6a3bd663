package com.jallelor.sdk.utils

/**
 * Exponential smoothing of a series of readings: each new reading weighs [alpha], the value so
 * far the rest. Holds no value until the first reading and after a reset.
 */
class Smoother(private val alpha: Double) {
    private var value: Double? = null

    companion object {
        /** Selector 0 gives the value, 3 adds args[1], 2 resets. */
        @JvmStatic
        fun invoke(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? {
            val smoother = args[0] as Smoother
            return when (a + b) {
                0 -> smoother.value
                3 -> {
                    val reading = (args[1] as Number).toDouble()
                    smoother.value = smoother.value?.let { smoother.alpha * reading + (1 - smoother.alpha) * it } ?: reading
                    null
                }
                else -> {
                    smoother.value = null
                    null
                }
            }
        }
    }
}
