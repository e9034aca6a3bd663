/*
 * Reads the device's charging state from the system BatteryManager and writes it as a boolean into
 * a JSON object, under the key given to FeatureGate.
 */
package com.jallelor.sdk.battery

import android.content.Context
import android.os.BatteryManager
import org.json.JSONObject

internal class BatteryChargingCheck(context: Context): FeatureGate("battery_charging") {
    private val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager

    override fun writeTo(obj: JSONObject) {
        putCharging(obj as JSONObject)
    }

    private fun putCharging(obj: JSONObject) {
        // JSONObject.put replaces any value already stored under this key.
        obj.put(key, isBatteryCharging())
    }

    private fun isBatteryCharging(): Boolean {
        return batteryManager.isCharging
    }
}
