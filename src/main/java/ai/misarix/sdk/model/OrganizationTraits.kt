/*
 * Carries optional organization attributes through kotlinx.serialization; every field defaults to
 * null so any subset may be sent, and three properties use snake_case JSON keys via SerialName.
 */
package ai.misarix.sdk.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class OrganizationTraits(
    @SerialName("display_name") val displayName: String? = null,
    val domain: String? = null,
    val description: String? = null,
    @SerialName("phone_numbers") val phoneNumbers: List<String>? = null,
    val tier: String? = null,
    @SerialName("custom_fields") val customFields: JsonObject? = null,
)
