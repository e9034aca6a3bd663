package com.jallelor.sdk.config

import android.content.Context
import org.json.JSONObject

/** The server's label formulas ("clux_parameters") for the lighting estimate. */
class LabelSource(val labels: JSONObject) {
    companion object {
        /** Builds the source from the session's "clux_parameters"; none gives an empty one. */
        @JvmStatic
        fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? = LabelSource(args[1] as JSONObject? ?: JSONObject())

        /**
         * The formula text of one label, "" when the server sent none. Each label has two key
         * pairs: the one its evaluation uses and the one the description uses.
         */
        @JvmStatic
        fun invoke(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? {
            val name = when (a + b) {
                3, 16 -> "tc"
                9, 2 -> "tf"
                10, 19 -> "tb"
                1, 14 -> "sd"
                0, 11 -> "ev"
                12, 6 -> "su"
                8, 5 -> "sl"
                else -> "cl"
            }
            return (args[0] as LabelSource).labels.optString(name)
        }
    }
}
