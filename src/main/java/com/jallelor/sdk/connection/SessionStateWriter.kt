package com.jallelor.sdk.connection

import com.jallelor.sdk.config.SessionState
import org.json.JSONObject

internal object SessionStateWriter {
    /** Selector 1 writes the session state's metrics into the JSON object (JsonPayloadBuilder). */
    @JvmStatic
    fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? {
        JsonPayloadBuilder.writeSessionState(args[0] as JSONObject, args[1] as SessionState)
        return null
    }
}
