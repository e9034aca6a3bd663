package ai.misarix.sdk.model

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
