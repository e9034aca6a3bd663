/*
 * Holds one notification decoded with kotlinx.serialization; only id is required.
 */
package ai.misarix.sdk.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent optional keys decode to null through their defaults.
 */
@Serializable
data class NotificationItem(
    val id: String,
    @SerialName("display_id") val displayId: String? = null,
    val target: String? = null,
    val title: String? = null,
    val type: String? = null,
    @SerialName("id_v1") val idV1: String? = null
)
