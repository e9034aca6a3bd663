package ai.misarix.sdk.model.plug

import kotlinx.serialization.Serializable

/**
 * Placement of the support launcher; absent spacing leaves the default placement.
 */
@Serializable
data class Launcher(
    val spacing: Spacing? = null,
)
