package com.jallelor.sdk.utils

import java.io.ByteArrayOutputStream

object ByteUtils {
    /**
     * Selector 0 joins a prefix and a list of chunks into one array, in order.
     */
    @JvmStatic
    fun dispatch(args: Array<Any>, a: Int, b: Int, seed: Int): Any? {
        val out = ByteArrayOutputStream()
        out.write(args[0] as ByteArray)
        @Suppress("UNCHECKED_CAST")
        (args[1] as List<ByteArray>).forEach { out.write(it) }
        return out.toByteArray()
    }
}
