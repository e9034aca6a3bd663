package app.device

import kotlinx.serialization.Serializable

/**
 * Replay data of a response: messageId is "<version>.<id>", timestamp an ISO-8601 date-time.
 */
@Serializable
data class ReplayDetection(
    val messageId: String,
    val timestamp: String,
)

/**
 * A response message id seen within the allowed age.
 */
@Serializable
data class ReplayEntry(
    val id: String,
    val timestamp: Long,
)
