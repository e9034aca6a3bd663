package com.jallelor.sdk.battery

import com.jallelor.sdk.callback.ConnectionState
import org.json.JSONObject

abstract class FeatureGate(
    val key: String,
    private val states: Set<ConnectionState> = ConnectionState.entries.toSet()
) {
    fun shouldReport(state: ConnectionState): Boolean = state in states

    abstract fun writeTo(json: JSONObject)
}
