package ai.misarix.sdk.model

/**
 * Represents all the data present in an Identity.
 *
 * @property userId The unique identifier of the user.
 * @property organizationId The unique identifier of the organization the user belongs to.
 * @property accountId The unique identifier of the account the user belongs to.
 * @property userInfo Additional information about the user.
 * @property organizationInfo Additional information about the organization.
 * @property accountInfo Additional information about the account.
 */
data class Identity(
    val userId: String,
    val organizationId: String? = null,
    val accountId: String? = null,
    val userInfo: UserInfo? = null,
    val organizationInfo: OrganizationInfo? = null,
    val accountInfo: AccountInfo? = null
)
