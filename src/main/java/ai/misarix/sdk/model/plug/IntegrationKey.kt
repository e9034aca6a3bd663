/*
 * Holds one named integration key and whether it is revoked, read from JSON by
 * kotlinx.serialization.
 */
package ai.misarix.sdk.model.plug

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails unless the JSON gives all three.
 */
@Serializable
data class IntegrationKey(
    @SerialName("is_revoked")
    val isRevoked: Boolean,
    @SerialName("key")
    val key: String,
    @SerialName("name")
    val name: String
)
