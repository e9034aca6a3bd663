/*
 * Serializable artifact summary for JSON; the display_id and preview_url keys map to camelCase
 * properties, and both displayId and file accept null.
 */
package ai.misarix.sdk.model.artifact

import ai.misarix.sdk.model.AtomBaseSummary
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ArtifactSummaryApiModel(
    override val id: String,
    @SerialName("display_id") override val displayId: String?,
    @SerialName("preview_url") val previewUrl: String,
    val file: FileTypeApiModel?,
) : AtomBaseSummary
