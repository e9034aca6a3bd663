/*
 * Decides whether a usable session exists, restoring one from saved state when the in-memory
 * configuration has no access token.
 */
package ai.misarix.sdk.utils

import ai.misarix.sdk.SdkState
import ai.misarix.sdk.model.Identification
import ai.misarix.sdk.model.UserContext
import ai.misarix.sdk.model.userIdentifier

internal object SessionUtils {

    /**
     * Returns true at once if the live configuration holds a token. Otherwise it needs a user ID
     * from the saved configuration or the REV_USER_ID preference, and returns false without one.
     */
    suspend fun isSessionActive(): Boolean {
        val config = SdkState.configurationLazy.value
        if (config?.accessToken != null) {
            return true
        }

        val savedConfig = SdkState.preferencesLazy.value?.configuration
        val userId = savedConfig?.userContext?.userIdentifier
            ?: SdkState.preferencesLazy.value?.sharedPreferences?.getString("REV_USER_ID", null)
            ?: run {
                SdkLogger.errorLocal("User ID was not passed or identification was not done before")
                return false
            }

        // With no saved configuration only the ID is known, so an unverified identify runs. The
        // result is true only if that identify call left a token on configurationLazy.
        if (savedConfig == null) {
            SdkLogger.errorLocal("Could not fetch saved configuration, automatically identifying an unverified user")
            SdkState.identityExecutorLazy.value.identifyUnverifiedUser(UserContext.Identified(
                Identification(userId)
            ))
        } else {
            SdkState.identityExecutorLazy.value.identifyFromSavedConfig()
        }
        return SdkState.configurationLazy.value?.accessToken != null
    }

}
