package ai.misarix.sdk.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * @property displayName Display name of the account
 * @property domains List of domains associated with the account
 * @property description Description of the account
 * @property phoneNumbers List of phone numbers associated with the account
 * @property websites List of websites associated with the account
 * @property tier Customer tier of the account
 * @property customFields Additional custom fields
 */
@Serializable
data class AccountTraits(
    @SerialName("display_name")
    val displayName: String? = null,
    val domains: List<String>? = null,
    val description: String? = null,
    @SerialName("phone_numbers")
    val phoneNumbers: List<String>? = null,
    val websites: List<String>? = null,
    val tier: String? = null,
    @SerialName("custom_fields")
    val customFields: JsonObject? = null
)
