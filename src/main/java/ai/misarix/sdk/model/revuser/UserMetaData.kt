/*
 * Describes a user's metadata for JSON encoding and decoding with kotlinx.serialization, where
 * SerialName maps snake_case keys onto the properties.
 */
package ai.misarix.sdk.model.revuser

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails without an id key, since only id has no default; every other absent key becomes
 * null.
 */
@Serializable
data class UserMetaData(
    val type: String? = null,
    @SerialName("display_handle")
    val displayHandle: String? = null,
    @SerialName("display_id")
    val displayId: String? = null,
    @SerialName("display_name")
    val displayName: String? = null,
    @SerialName("full_name")
    val fullName: String? = null,
    val id: String,
    @SerialName("id_v1")
    val idV1: String? = null,
    val state: String? = null,
    val thumbnail: String? = null
)
