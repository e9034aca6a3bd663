/*
 * Serializable AtomBaseSummary implementation; the display_id key maps to displayId, and id keeps
 * its name.
 */
package ai.misarix.sdk.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AtomBaseSummaryApiModel(
    @SerialName("display_id")
    override val displayId: String?,
    override val id: String
) : AtomBaseSummary
