package app.device

import kotlinx.serialization.Serializable

/**
 * The applications group of a response delta; the SDK reads none of its fields.
 */
@Serializable
class ApplicationDeltas
