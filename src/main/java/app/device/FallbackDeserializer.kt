package app.device

import kotlinx.serialization.DeserializationStrategy

/**
 * Strategy for a UbaReport type name that JsonConfigurator does not list: the SDK names none, so
 * such a report is not decoded.
 */
internal object FallbackDeserializer : (String?) -> DeserializationStrategy<UbaReport>? {
    override fun invoke(type: String?): DeserializationStrategy<UbaReport>? = null
}
