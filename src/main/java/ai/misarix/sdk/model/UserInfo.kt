package ai.misarix.sdk.model

/**
 * Additional information which can be added to the user traits.
 *
 * @property displayName The user display name.
 * @property email The user email.
 * @property fullName The full name of the user.
 * @property description Description about the user.
 * @property phoneNumbers List of user phone numbers.
 * @property customFields Additional non-standard fields.
 */
data class UserInfo(
    val displayName: String? = null,
    val email: String? = null,
    val fullName: String? = null,
    val description: String? = null,
    val phoneNumbers: List<String>? = null,
    val customFields: Map<String, Any>? = null
)
