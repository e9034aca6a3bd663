package com.jallelor.sdk.utils

import android.util.Base64

object Decoder2 {
    @JvmStatic
    fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)

    @JvmStatic
    fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? =
        when (a + b) {
            2 -> encode(args[0] as ByteArray)
            else -> null
        }
}
