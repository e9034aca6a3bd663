package ai.misarix.sdk.model

/**
 * Account information.
 *
 * @property displayName Display name of the account
 * @property domains List of domains associated with the account
 * @property description Description of the account
 * @property phoneNumbers List of phone numbers associated with the account
 * @property websites List of websites associated with the account
 * @property tier Customer tier of the account
 * @property customFields Custom fields associated with the account
 */
data class AccountInfo(
    val displayName: String? = null,
    val domains: List<String>? = null,
    val description: String? = null,
    val phoneNumbers: List<String>? = null,
    val websites: List<String>? = null,
    val tier: String? = null,
    val customFields: Map<String, Any>? = null
)
