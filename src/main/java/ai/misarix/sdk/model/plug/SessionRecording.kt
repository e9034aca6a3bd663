/*
 * Serializable pair of required flags, since neither has a default: enabled uses its own key, and
 * enableMasking maps to enable_masking.
 */
package ai.misarix.sdk.model.plug

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SessionRecording(
    @SerialName("enable_masking")
    val enableMasking: Boolean,
    val enabled: Boolean
)
