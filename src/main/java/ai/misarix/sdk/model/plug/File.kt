/*
 * Holds one type string and is the shape of CoverImage's file field.
 */
package ai.misarix.sdk.model.plug

import kotlinx.serialization.Serializable

@Serializable
data class File(
    val type: String
)
