package com.jallelor.sdk.config

import android.content.Context
import org.json.JSONObject

/** The server's label formulas ("clux_parameters") for the lighting estimate. */
class LabelSource(val labels: JSONObject) {
    companion object {
        /** Builds the source from the session's "clux_parameters"; none gives an empty one. */
        @JvmStatic
        fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? = LabelSource(args[1] as JSONObject? ?: JSONObject())
    }
}
