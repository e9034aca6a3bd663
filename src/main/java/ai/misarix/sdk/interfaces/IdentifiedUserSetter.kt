package ai.misarix.sdk.interfaces

import ai.misarix.sdk.SdkState
import ai.misarix.sdk.model.Identification
import ai.misarix.sdk.model.UserContext

/**
 * Sets an identified user context.
 *
 * @property identification The identification information
 */
internal class IdentifiedUserSetter(private val identification: Identification) : suspend () -> Unit {
    override suspend fun invoke() = setIdentifiedUser()

    /**
     * Sets the user context to identified
     */
    suspend fun setIdentifiedUser() {
        // Every caller-supplied identification field is passed through unchanged. This class adds
        // no validation.
        SdkState.identityExecutor.identify(UserContext.Identified(identification))
    }
}
