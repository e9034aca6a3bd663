/*
 * Decodes JSON strings with a Json instance that JsonConfigurator sets up unless the caller passes
 * one in.
 */
package app.device

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json

/**
 * Decodes the JSON documents of the SDK configuration.
 */
class ConfigBuilder(json: Json = Json { JsonConfigurator(this) }) {

    val decoder: StringDecoder = StringDecoder(json)

    class StringDecoder(private val json: Json) {
        // The result is untyped, so callers cast it to the type the strategy produces.
        fun deserialize(value: String, strategy: DeserializationStrategy<*>): Any? =
            json.decodeFromString(strategy, value)
    }
}
