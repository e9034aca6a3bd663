package app.device

import kotlinx.serialization.Serializable

/**
 * All three groups default to null, so each may be absent from input.
 */
@Serializable
data class GroupDeltas (
    val applications: ApplicationDeltas? = null,
    val apps: DeltaApps? = null,
    val dexApps: DeltaApps? = null
) {
}
