package app.device

import kotlinx.serialization.Serializable

/**
 * Data of an "error" report; the SDK reads none of its fields.
 */
@Serializable
class ErrorData
