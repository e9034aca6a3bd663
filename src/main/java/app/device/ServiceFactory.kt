package app.device

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds a new registry on every call, holding the SDK's providers with the scope's context and
 * requirement evaluator; the network info collector collects its keys through the same registry.
 */
class ServiceFactory : (Scope, ParametersHolder) -> ProviderRegistry {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): ProviderRegistry = ProviderRegistry().apply {
        val context = scope.get<Context>()
        val evaluator = scope.get<RequirementEvaluator>()
        register(WifiScanner(context, evaluator))
        register(NetworkInfoCollector(context, this, evaluator))
        register(SensorSampler(context))
        register(CameraSizeProbe(context, evaluator))
        register(LocationProviderFinder(context, evaluator))
    }
}
