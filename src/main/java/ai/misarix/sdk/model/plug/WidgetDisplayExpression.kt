/*
 * Serializable widget display condition pairing an operator and type with rules left as raw JSON.
 */
package ai.misarix.sdk.model.plug

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Each rule stays an untyped JsonElement, so decoding accepts any JSON shape for it.
 */
@Serializable
data class WidgetDisplayExpression(
    val operator: String,
    val type: String,
    val rules: List<JsonElement>,
)
