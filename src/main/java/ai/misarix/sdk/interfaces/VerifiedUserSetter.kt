package ai.misarix.sdk.interfaces

import ai.misarix.sdk.SdkState
import ai.misarix.sdk.model.UserContext

/**
 * Sets a verified user context.
 *
 * @property userId The verified user identifier
 * @property email The user's email address
 * @property isVerified Whether the user is verified
 */
internal class VerifiedUserSetter(
    private val userId: String,
    private val email: String,
    private val isVerified: Boolean
) : suspend () -> Unit {
    override suspend fun invoke() = setVerifiedUser()

    /**
     * Sets the user context to verified
     */
    suspend fun setVerifiedUser() {
        // isVerified is forwarded exactly as the caller supplied it. Nothing here checks the email
        // or the verification claim.
        SdkState.identityExecutor.identify(UserContext.Verified(userId, email, isVerified))
    }
}
