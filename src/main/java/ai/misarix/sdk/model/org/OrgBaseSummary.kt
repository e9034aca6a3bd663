/*
 * Declares the read-only summary fields of an organization, on top of the fields inherited from
 * the shared base summary contract.
 */
package ai.misarix.sdk.model.org

import ai.misarix.sdk.model.AtomBaseSummary
import ai.misarix.sdk.model.artifact.ArtifactSummaryApiModel

interface OrgBaseSummary : AtomBaseSummary {
    val displayName: String?
    val logoId: ArtifactSummaryApiModel?
    val thumbnail: String?
}
