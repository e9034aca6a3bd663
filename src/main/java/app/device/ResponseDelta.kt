package app.device

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Discriminator value that selects this UbaReport subtype during polymorphic decoding.
 */
@SerialName("response_delta")
@Serializable
data class ResponseDelta(val data: GroupDeltas) : UbaReport
