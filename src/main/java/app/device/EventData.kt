/*
 * Serializable event record with a name, an occurrence time string and string variables.
 */
package app.device

import kotlinx.serialization.Serializable

@Serializable
data class EventData(
    val name: String,
    val occurredAt: String,
    val vars: Map<String, String>
)
