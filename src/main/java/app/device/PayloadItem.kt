package app.device

import kotlinx.serialization.json.JsonElement

/**
 * One log of a request body, under its log type.
 */
class PayloadItem(val type: String, val data: JsonElement)
