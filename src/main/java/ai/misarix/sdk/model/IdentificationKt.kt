@file:JvmName("IdentificationKt")

package ai.misarix.sdk.model

import ai.misarix.sdk.model.revuseridentity.RevUserIdentityRequestBodyApiModel
import ai.misarix.sdk.utils.SdkLogger

/**
 * Converts this identification to the user identity request body.
 * Logs a warning when the appId or the userId is blank.
 */
internal fun Identification.toRevUserIdentityRequestBodyApiModel(appId: String): RevUserIdentityRequestBodyApiModel {

    // Warn about blank values before creating the model
    if (appId.isBlank()) {
        SdkLogger.error("WARNING: appId is blank in toRevUserIdentityRequestBodyApiModel - this may cause API failures")
    }

    // Blank values are only logged; the model is still built and returned, so callers get no
    // exception.
    if (this.userId.isBlank()) {
        SdkLogger.error("WARNING: userId is blank in toRevUserIdentityRequestBodyApiModel - this will cause API failures")
    }

    // appId is sent as settingsId, and organizationId as orgRef.
    val result = RevUserIdentityRequestBodyApiModel(
        accountRef = accountId,
        accountTraits = accountTraits,
        orgRef = organizationId,
        orgTraits = organizationTraits,
        settingsId = appId,
        userRef = userId,
        userTraits = userTraits,
    )

    // Log the final model for debugging
    val result1 = result.userRef ?: "null"
    val settingsId = result.settingsId
    // A null userRef or settingsId is printed as the text "null" instead of being left out.
    SdkLogger.infoLogged("MISARIX SDK", "Successfully created RevUserIdentityRequestBodyApiModel for userId: $result1, settingsId: ${settingsId ?: "null"}")

    return result
}
