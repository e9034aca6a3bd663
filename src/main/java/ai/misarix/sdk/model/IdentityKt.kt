@file:JvmName("IdentityKt")

package ai.misarix.sdk.model

import ai.misarix.sdk.extensions.toJsonObject

/**
 * Converts our identity model to the API model.
 *
 * @return The API model of this identity.
 */
internal fun Identity.toApi(): Identification =
    Identification(
        userId = userId,
        organizationId = organizationId,
        accountId = accountId,
        userTraits = userInfo?.toApi(),
        organizationTraits = organizationInfo?.toApi(),
        accountTraits = accountInfo?.toApi(),
    )

/**
 * Converts our user info to the API model.
 *
 * @return The API model of this user info.
 */
internal fun UserInfo.toApi(): UserTraits =
    UserTraits(
        displayName = displayName,
        email = email,
        fullName = fullName,
        description = description,
        phoneNumbers = phoneNumbers,
        customFields = customFields?.toJsonObject(),
    )

/**
 * Converts our organization info to the API model.
 *
 * @return The API model of this organization info.
 */
internal fun OrganizationInfo.toApi(): OrganizationTraits =
    OrganizationTraits(
        displayName = displayName,
        domain = domain,
        description = description,
        phoneNumbers = phoneNumbers,
        tier = tier,
        customFields = customFields?.toJsonObject(),
    )

/**
 * Converts our account info to the API model.
 *
 * @return The API model of this account info.
 */
internal fun AccountInfo.toApi(): AccountTraits =
    AccountTraits(
        displayName = displayName,
        domains = domains,
        description = description,
        phoneNumbers = phoneNumbers,
        websites = websites,
        tier = tier,
        customFields = customFields?.toJsonObject(),
    )
