/*
 * Wraps JSON values as JsonValue types: a null singleton, string, double, boolean or org.json
 * JSONObject, whose object alone can be read back.
 */
package com.jallelor.sdk.json

import org.json.JSONObject

interface JsonValue {
    /**
     * An object, so every null shares one instance.
     */
    object NullValue2 : JsonValue
    class StringValue(private val stringValue: String) : JsonValue
    class DoubleValue(private val doubleValue: Double) : JsonValue
    class BooleanValue(private val booleanValue: Boolean) : JsonValue
    class JsonObjectValue(private val jsonObject: JSONObject) : JsonValue {
        fun getJsonObject(): JSONObject {
            return jsonObject
        }
    }
}
