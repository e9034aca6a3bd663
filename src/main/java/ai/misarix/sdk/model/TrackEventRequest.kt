package ai.misarix.sdk.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Request payload for track event endpoint. */
@Serializable
internal data class TrackEventRequest(
    /** The list of events to track. */
    @SerialName("events_list")
    val eventsList: List<TrackEventBody>,
)
