package app.device

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Ignores the scope and parameters and builds a new registry on every call.
 */
class ServiceFactory : (Scope, ParametersHolder) -> ProviderRegistry {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): ProviderRegistry = ProviderRegistry()
}
