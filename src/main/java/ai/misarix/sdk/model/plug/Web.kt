/*
 * Groups web components, session recording, styling and tabs into one kotlinx-serializable value,
 * visible only inside its own module.
 */
package ai.misarix.sdk.model.plug

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class Web(
    val components: List<Component>,
    @SerialName("session_recording")
    val sessionRecording: SessionRecording,
    val styling: Styling,
    val tabs: List<Tab>
)
