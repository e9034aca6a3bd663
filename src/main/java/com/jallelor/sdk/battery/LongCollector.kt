/*
 * Writes the start time from a ReadyState into JSON as a long, skipping it while the source is not
 * ready.
 */
package com.jallelor.sdk.battery

import com.jallelor.sdk.abstractflags.ReadyState
import com.jallelor.sdk.callback.ConnectionState
import org.json.JSONObject

class LongCollector internal constructor(
    name: String,
    @JvmField var source: ReadyState,
    features: Set<ConnectionState> = ConnectionState.entries.toSet()
) : FeatureGate(name, features) {

    override fun writeTo(json: JSONObject) {
        putLongValue(json)
    }

    // Only written once the source has a value
    private fun putLongValue(json: JSONObject) {
        // When not ready, nothing is put, so any value already under the key stays as it was.
        if (source.isReady())
            json.put(key, source.getStartTime())
    }
}
