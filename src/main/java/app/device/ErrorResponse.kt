package app.device

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * "error" is the serial name that identifies this variant among Response2 types.
 */
@Serializable
@SerialName("error")
data class ErrorResponse(
    val data: ErrorData?,
) : Response2 {
    companion object
}
