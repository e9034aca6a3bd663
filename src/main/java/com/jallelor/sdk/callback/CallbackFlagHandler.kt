/*
 * Writes the fixed CallbackFlags.IS_CALLBACK value into a JSON object under the inherited key, as
 * a FeatureGate built from "is_callback" and the given connection states.
 */
package com.jallelor.sdk.callback

import com.jallelor.sdk.CallbackFlags
import com.jallelor.sdk.battery.FeatureGate
import org.json.JSONObject

internal class CallbackFlagHandler(
    connectionStates: Set<ConnectionState>,
) : FeatureGate(
    "is_callback", connectionStates
) {

    override fun writeTo(data: JSONObject) {
        data.putCallbackFlag()
    }

    private fun JSONObject.putCallbackFlag() {
        put(key, CallbackFlags.IS_CALLBACK)
    }
}
