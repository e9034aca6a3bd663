/*
 * Serializable holder of optional additions and deletions, each a map from strings to string
 * lists.
 */
package app.device

import kotlinx.serialization.Serializable

@Serializable
data class DeltaApps(
    val additions: Map<String, List<String>>? = null,
    val deletions: Map<String, List<String>>? = null
) {
    companion object
}
