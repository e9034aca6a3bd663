/*
 * Deserializable JSON response model carrying a token string and its expires_in integer.
 */
package ai.misarix.sdk.model.revuseridentity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RevUserIdentityResponseApiModel(
    @SerialName("expires_in")
    val expiresIn: Int,
    @SerialName("token")
    val token: String
)
