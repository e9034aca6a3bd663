/*
 * Serializable theme record with an enabled flag, id, type and value.
 */
package ai.misarix.sdk.model.plug

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Theme(
    @SerialName("accent_color")
    val accentColor: String? = null,
    val enabled: Boolean,
    val id: String,
    val type: String,
    val value: String,
)
