/*
 * Serializable organization record whose snake_case JSON keys map to camelCase properties.
 */
package ai.misarix.sdk.model.revuser

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so missing keys still decode.
 */
@Serializable
internal data class RevOrg(
    val type: String? = null,
    @SerialName("display_id")
    val displayId: String? = null,
    @SerialName("display_name")
    val displayName: String? = null,
    val id: String? = null,
    @SerialName("id_v1")
    val idV1: String? = null
)
