package app.device

import kotlinx.serialization.json.JsonObject

/**
 * Body of a response that passed its checks.
 */
class ParsedResponse(val data: JsonObject)
