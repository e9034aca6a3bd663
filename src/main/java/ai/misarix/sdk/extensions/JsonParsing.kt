/*
 * Parses a string as an org.json object and returns null instead of throwing when the text is not
 * a valid JSON object.
 */
package ai.misarix.sdk.extensions

import org.json.JSONObject

fun String.parseJsonOrNull(): JSONObject? = try {
    JSONObject(this)
} catch (e: Exception) {
    null
}
