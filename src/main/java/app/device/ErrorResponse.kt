package app.device

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * "error" is the serial name that identifies this variant among UbaReport types.
 */
@Serializable
@SerialName("error")
data class ErrorResponse(
    val data: ErrorData?,
) : UbaReport {
    companion object
}
