/*
 * Serializable signature record holding a type, version and raw JSON entries.
 */
package app.device

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class SignatureData(
    val type: String,
    val version: String,
    val entry: List<JsonElement>
)
