/*
 * One serializable event, a name with a free-form JSON payload, listed in TrackEventRequest.
 */
package ai.misarix.sdk.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
internal data class TrackEventBody(
    val name: String,
    val payload: JsonObject,
)
