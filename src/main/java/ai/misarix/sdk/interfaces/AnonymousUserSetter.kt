package ai.misarix.sdk.interfaces

import ai.misarix.sdk.SdkState
import ai.misarix.sdk.model.UserContext

/**
 * Sets an anonymous user context.
 *
 * @property userId The anonymous user identifier
 */
internal class AnonymousUserSetter(private val userId: String) : suspend () -> Unit {
    override suspend fun invoke() = setAnonymousUser()

    /**
     * Sets the user context to anonymous
     */
    suspend fun setAnonymousUser() {
        // The id is wrapped as given, without any check here, even if it is empty.
        SdkState.identityExecutor.identify(UserContext.Anonymous(userId))
    }
}
