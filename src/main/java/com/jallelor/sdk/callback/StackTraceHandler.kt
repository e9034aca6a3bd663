/*
 * Puts the stack trace from ThreadUtils into a JSON object as an array of strings, acting as a
 * FeatureGate built from "stacktrace" and the given connection states.
 */
package com.jallelor.sdk.callback

import com.jallelor.sdk.battery.FeatureGate
import com.jallelor.sdk.utils.ThreadUtils
import org.json.JSONArray
import org.json.JSONObject

internal class StackTraceHandler(connectionStates: Set<ConnectionState>) : FeatureGate(
    "stacktrace", connectionStates
) {

    override fun writeTo(data: JSONObject) {
        data.putStackTrace()
    }

    private fun JSONObject.putStackTrace() {
        // A null trace leaves the key out entirely; otherwise each element becomes its toString()
        // text in the JSONArray, keeping list order.
        ThreadUtils.getStackTrace()?.let { stackTrace ->
            put(key, JSONArray(stackTrace.map { it.toString() }))
        }
    }
}
