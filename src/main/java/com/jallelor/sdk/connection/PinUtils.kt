package com.jallelor.sdk.connection

import okhttp3.HttpUrl.Companion.toHttpUrl

object PinUtils {
    /** Selector 0 gives the host of a ws, wss, http or https URL. */
    @JvmStatic
    fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? {
        val url = args[0] as String
        return url.replaceFirst(Regex("^ws", RegexOption.IGNORE_CASE), "http").toHttpUrl().host
    }
}
