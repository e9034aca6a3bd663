/*
 * Models article settings as a single serializable boolean flag.
 */
package ai.misarix.sdk.model.plug

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * With no default value, decoding fails if view_in_iframe is missing.
 */
@Serializable
internal data class Articles(
    @SerialName("view_in_iframe")
    val viewInIframe: Boolean,
)
