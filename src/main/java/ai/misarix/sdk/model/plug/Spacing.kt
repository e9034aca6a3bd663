/*
 * Serializable pair of spacing values, bottom and side, both held as strings.
 */
package ai.misarix.sdk.model.plug

import kotlinx.serialization.Serializable

@Serializable
data class Spacing(
    val bottom: String,
    val side: String
)
