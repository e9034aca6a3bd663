package app.device

import kotlinx.serialization.Serializable

/**
 * A report of this type in a server response; the SDK reads none of its fields.
 */
@Serializable
class TelemetryReport : UbaReport
