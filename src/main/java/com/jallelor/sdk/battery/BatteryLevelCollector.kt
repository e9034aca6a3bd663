/*
 * Writes the device's current battery charge percentage, read from BatteryManager, into a JSON
 * object under the gate's key.
 */
package com.jallelor.sdk.battery

import android.content.Context
import android.os.BatteryManager
import org.json.JSONObject

class BatteryLevelCollector(context: Context) : FeatureGate("battery_level") {

    private val batteryManager: BatteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
    /**
     * A getter with no backing field, so each writeTo call queries the system and records the
     * level at that moment.
     */
    private val batteryLevel: Int get() = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)

    override fun writeTo(json: JSONObject) {
        putIntValue(json)
    }

    private fun putIntValue(json: JSONObject) {
        json.put(key, batteryLevel)
    }
}
