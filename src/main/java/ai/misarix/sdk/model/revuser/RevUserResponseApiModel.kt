/*
 * Decodes a response whose required "rev_user" key holds the user record.
 */
package ai.misarix.sdk.model.revuser

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class RevUserResponseApiModel(
    @SerialName("rev_user")
    val revUser: RevUserApiModel
)
