package app.device

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Discriminator value that selects this Response2 subtype during polymorphic decoding.
 */
@SerialName("response_delta")
@Serializable
data class ResponseDelta(val data: ResponseData) : Response2
