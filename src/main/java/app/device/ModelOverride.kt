/*
 * Turns a config into a copy whose model is replaced by the fixed value.
 */
package app.device

import com.belnevio.InMobileConfig

internal class ModelOverride(
    private val value: String
) : (InMobileConfig) -> InMobileConfig {
    override fun invoke(config: InMobileConfig): InMobileConfig {
        return config.copy(model = value)
    }
}
