/*
 * Serializable holder for a single integer total.
 */
package ai.misarix.sdk.model.revuser

import kotlinx.serialization.Serializable

@Serializable
data class AssociationsMetaData(
    val total: Int
)
