/*
 * Serializable tab record with an enabled flag, id, order number and type string.
 */
package ai.misarix.sdk.model.plug

import kotlinx.serialization.Serializable

@Serializable
data class Tab(
    val enabled: Boolean,
    val id: String,
    val order: Int,
    val type: String,
)
