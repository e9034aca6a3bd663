/*
 * Enum of notification states, serialized as lowercase strings.
 */
package ai.misarix.sdk.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class NotificationState {
    @SerialName("read") Read,
    @SerialName("unread") Unread,
    /**
     * The Kotlin name Delete serializes as "deleted".
     */
    @SerialName("deleted") Delete
}
