/*
 * Request body holding an Identification, serialized under the key rev_info.
 */
package ai.misarix.sdk.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateTokenRequest(@SerialName("rev_info") val identification: Identification)
