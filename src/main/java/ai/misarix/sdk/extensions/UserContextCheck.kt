/*
 * Checks whether a user context fits the one in the current configuration, and only applies the
 * check once the SDK is initialized.
 */
package ai.misarix.sdk.extensions

import ai.misarix.sdk.MisaRix
import ai.misarix.sdk.SdkState
import ai.misarix.sdk.interfaces.SdkStatus
import ai.misarix.sdk.model.UserContext

internal fun UserContext.isContextCompatible(): Boolean {
    if (MisaRix.state == SdkStatus.INITIALIZED) {
        val currentContext = (SdkState.configurationLazy.value)?.userContext
        // For example, a current Identified context with an Anonymous receiver gives false, while
        // a current Anonymous, None or missing context accepts any receiver.
        return when (currentContext) {
            is UserContext.Anonymous -> true
            is UserContext.Identified -> this is UserContext.Identified
            is UserContext.Verified -> this is UserContext.Verified
            else -> true
        }
    }
    return true
}
