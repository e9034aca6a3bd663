/*
 * Writes the current state of a FlagHolder into JSON as a boolean under the gate's key, gated by
 * default on every ConnectionState.
 */
package com.jallelor.sdk.battery

import com.jallelor.sdk.abstractflags.FlagHolder
import com.jallelor.sdk.callback.ConnectionState
import org.json.JSONObject

class BooleanCollector internal constructor(
    name: String,
    private val provider: FlagHolder,
    features: Set<ConnectionState> = ConnectionState.entries.toSet()
) : FeatureGate(name, features) {

    override fun writeTo(json: JSONObject) {
        putBooleanValue(json)
    }

    private fun putBooleanValue(json: JSONObject) {
        // isEnabled is called at write time, not cached.
        json.put(key, provider.isEnabled())
    }
}
