package app.device

import com.belnevio.InMobileConfig

/**
 * copy returns a new instance, so the passed config is left unchanged.
 */
internal class LogUrlOverride(private val overrideValue: String) : Function1<InMobileConfig, InMobileConfig> {
    // Only the sixth property is replaced; every other one keeps its current value.
    override fun invoke(config: InMobileConfig): InMobileConfig =
        config.copy(
            config.component1(), config.component2(), config.component3(), config.component4(),
            config.component5(), overrideValue, config.component7(), config.component8()
        )
}
