/*
 * Serializable device channel data; both fields default to null when absent.
 */
package ai.misarix.sdk.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AndroidDevice(
    @SerialName("channel_id")
    val channelId: String? = null,
    val channel: String? = null,
)
