package com.jallelor.sdk.utils

import org.json.JSONObject

object JsonUtils {
    /**
     * Selector 16 reads an Int and 30 a Double; a missing key keeps the value passed in args[2].
     */
    @JvmStatic
    fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? {
        val json = args[0] as JSONObject
        val key = args[1] as String
        return when (a + b) {
            16 -> json.optInt(key, args[2] as Int)
            30 -> if (json.isNull(key)) args[2] as Double? else json.optDouble(key)
            else -> null
        }
    }
}
