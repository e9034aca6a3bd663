/*
 * Converts untyped maps and lists into kotlinx JsonObject and JsonArray trees; the two functions
 * call each other to handle nested maps and lists at any depth.
 */
package ai.misarix.sdk.extensions

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject

internal fun Map<*, *>.toJsonObject(): JsonObject = buildJsonObject {
    forEach { (key, value) ->
        val k = key as String
        when (value) {
            null -> put(k, JsonNull)
            is String -> put(k, JsonPrimitive(value))
            is Number -> put(k, JsonPrimitive(value))
            is Boolean -> put(k, JsonPrimitive(value))
            is Map<*, *> -> put(k, value.toJsonObject())
            is List<*> -> put(k, value.toJsonArray())
            else -> put(k, JsonPrimitive(value.toString()))
        }
    }
}

internal fun List<*>.toJsonArray(): JsonArray = buildJsonArray {
    forEach { value ->
        when (value) {
            null -> add(JsonNull)
            is String -> add(JsonPrimitive(value))
            is Number -> add(JsonPrimitive(value))
            is Boolean -> add(JsonPrimitive(value))
            is Map<*, *> -> add(value.toJsonObject())
            is List<*> -> add(value.toJsonArray())
            else -> add(JsonPrimitive(value.toString()))
        }
    }
}
