package com.jallelor.sdk.utils

import android.util.Base64

object Decoder2 {
    @JvmStatic
    fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)

    /**
     * Key sum 0: the first of the two values that is not null.
     */
    @JvmStatic
    fun decode(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? = args[0] ?: args[1]

    @JvmStatic
    fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? =
        when (a + b) {
            0 -> decode(args, a, b, seed)
            2 -> encode(args[0] as ByteArray)
            else -> null
        }
}
