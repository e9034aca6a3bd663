package app.device

import kotlinx.serialization.Serializable

/**
 * Signed part of a response: the digest header, the replay data and the gzip-compressed body
 * (Base64).
 */
@Serializable
data class ResponseEnvelope(
    val header: Header,
    val replayDetection: ReplayDetection,
    val body: String,
) {
    @Serializable
    data class Header(val digest: String)
}
