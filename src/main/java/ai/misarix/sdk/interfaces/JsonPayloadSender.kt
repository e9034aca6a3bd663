package ai.misarix.sdk.interfaces

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Sends an event built from a Map<String, String> payload.
 *
 * @property properties Key-value pairs of event properties
 * @property owner The SdkScope instance
 * @property eventName The name of the event
 */
internal class JsonPayloadSender(
    private val properties: Map<String, String>,
    private val owner: SdkScope,
    private val eventName: String
) {
    /**
     * Converts string properties to JsonObject and sends the event
     */
    suspend fun send() {
        // Every value becomes a JSON string, so "42" is sent as a string, not a number. An empty
        // map sends an empty object.
        val jsonProperties = JsonObject(properties.mapValues { (_, value) ->
            JsonPrimitive(value)
        })
        
        // The first send builds the use case; later sends reuse that one instance.
        owner.useCase.value.trackEvent(eventName, jsonProperties)
    }
}
