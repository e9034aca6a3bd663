/*
 * Serializable organization summary that maps snake_case JSON keys onto the OrgBaseSummary
 * properties.
 */
package ai.misarix.sdk.model.org

import ai.misarix.sdk.model.artifact.ArtifactSummaryApiModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OrgBaseSummaryApiModel(
    @SerialName(value = "display_name") override val displayName: String?,
    @SerialName(value = "logo_id") override val logoId: ArtifactSummaryApiModel?,
    override val thumbnail: String?,
    @SerialName(value = "display_id") override val displayId: String?,
    override val id: String,
    val type: String,
) : OrgBaseSummary
