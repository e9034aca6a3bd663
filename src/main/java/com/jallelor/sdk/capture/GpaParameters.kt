package com.jallelor.sdk.capture

import com.jallelor.sdk.switch_device.ConditionChecker
import org.json.JSONObject

/** The server's parameters for the genuine-presence (flash) check, as it sent them. */
class GpaParameters(val json: JSONObject?) {
    companion object {
        /** Selector 0: the parameters as the condition checker lets them through. */
        @JvmStatic
        fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? {
            val parameters = args[0] as GpaParameters
            val checker = args[1] as ConditionChecker
            return if (checker.isEnabled()) GpaParameters(checker.gpaParameters(parameters.json)) else parameters
        }
    }
}
