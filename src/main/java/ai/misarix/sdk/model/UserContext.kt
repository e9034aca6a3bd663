package ai.misarix.sdk.model

import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * Configuration for user authentication and identification.
 *
 * **Anonymous**: Start interacting with users that are not yet identified.
 * A random userId is generated automatically.
 *
 * Example:
 * ```kotlin
 * UserContext.Anonymous()
 * ```
 * **Identified**: Start interacting with users identified by an [Identification].
 *
 * Example:
 * ```kotlin
 * UserContext.Identified(identification)
 * ```
 *
 * **Verified**: Provide your own session token for the user.
 * Set saveSessionToken to choose whether the session token should be saved.
 *
 * Example:
 * ```kotlin
 * UserContext.Verified(
 *  userId = "user_id",
 *  sessionToken = "user_session_token",
 *  saveSessionToken = true
 * )
 * ```
 */
@Serializable
sealed class UserContext {
    /**
     * Identified mode identifies users with an [Identification].
     */
    @Serializable
    data class Identified(val identification: Identification) : UserContext()

    /**
     * Anonymous mode uses random userId to identify unknown users.
     */
    @Serializable
    data class Anonymous(val userId: String = UUID.randomUUID().toString()) : UserContext()

    /**
     * None mode represents a user context that is not authenticated or identified.
     */
    @Serializable
    object None : UserContext()

    /**
     * Verified mode authenticates users with a session token and identifies them with a userId.
     */
    @Serializable
    data class Verified(val userId: String, val sessionToken: String, val saveSessionToken: Boolean): UserContext()
}
