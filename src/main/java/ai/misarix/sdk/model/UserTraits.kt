package ai.misarix.sdk.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * User traits which are a combination of the information added by user apart from the user Id.
 */
@Serializable
data class UserTraits(
    @SerialName("display_name")
    val displayName: String?,
    val email: String?,
    @SerialName("full_name")
    val fullName: String?,
    val description: String?,
    @SerialName("phone_numbers")
    val phoneNumbers: List<String>?,
    @SerialName("custom_fields")
    val customFields: JsonObject? = null,
)
