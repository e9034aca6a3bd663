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

/**
 * Returns the name of the UserContext type.
 */
fun UserContext.getClassName(): String = when (this) {
    is UserContext.None -> "None"
    is UserContext.Identified -> "Identified"
    is UserContext.Anonymous -> "Anonymous"
    is UserContext.Verified -> "Verified"
}

/**
 * Returns the user id held by the UserContext, or null when there is none.
 */
fun UserContext.getUserIdentifier(): String? = when (this) {
    is UserContext.None -> null
    is UserContext.Identified -> identification.userId
    is UserContext.Anonymous -> userId
    is UserContext.Verified -> userId
}

@get:JvmName("className")
val UserContext.className: String get() = getClassName()

@get:JvmName("userIdentifier")
val UserContext.userIdentifier: String? get() = getUserIdentifier()
