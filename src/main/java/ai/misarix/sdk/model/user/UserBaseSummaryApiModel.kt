/*
 * Holds a user summary decoded from JSON whose snake_case keys map onto camelCase properties
 * through SerialName, with nested artifact and organization summaries for the picture and org.
 */
package ai.misarix.sdk.model.user

import ai.misarix.sdk.model.artifact.ArtifactSummaryApiModel
import ai.misarix.sdk.model.org.OrgBaseSummaryApiModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id, displayName and type are non-null, but idV1 has no default, so default Json settings
 * also require its key, even if the value is null.
 */
@Serializable
data class UserBaseSummaryApiModel(
    val id: String,
    @SerialName("display_id") val displayId: String? = null,
    @SerialName("display_handle") val displayHandle: String? = null,
    @SerialName("display_name") val displayName: String,
    @SerialName("display_picture") val displayPicture: ArtifactSummaryApiModel? = null,
    @SerialName("full_name") val fullName: String? = null,
    @SerialName("email") val email: String? = null,
    @SerialName("thumbnail") val thumbnail: String? = null,
    @SerialName("state") val state: String? = null,
    @SerialName("rev_org") val revOrg: OrgBaseSummaryApiModel? = null,
    @SerialName("type") val type: String,
    @SerialName("id_v1") val idV1: String?,
)
