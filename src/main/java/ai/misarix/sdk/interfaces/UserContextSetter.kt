package ai.misarix.sdk.interfaces

import ai.misarix.sdk.SdkState
import ai.misarix.sdk.model.UserContext

/**
 * Sets an existing user context.
 *
 * @property userContext The user context to set
 */
internal class UserContextSetter(private val userContext: UserContext) : suspend () -> Unit {
    override suspend fun invoke() = setUserContext()

    /**
     * Sets the provided user context
     */
    suspend fun setUserContext() {
        // Any UserContext subtype is forwarded as is to the same identify call.
        SdkState.identityExecutor.identify(userContext)
    }
}
