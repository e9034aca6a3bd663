package com.jallelor.sdk.utils

import org.json.JSONObject

object ValueDispatcher {
    /** The string under the key, or null when the key is missing or JSON null. */
    @JvmStatic
    fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? {
        val json = args[0] as JSONObject
        val key = args[1] as String
        return if (json.isNull(key)) null else json.optString(key)
    }
}
