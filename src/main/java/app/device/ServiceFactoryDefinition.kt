/*
 * Koin factory that builds a ServiceImpl from the scope's ConfigHolder; a wrongly typed
 * registration fails at the cast.
 */
package app.device

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ServiceFactoryDefinition : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, holder: ParametersHolder): Any {
        return ServiceImpl(
            configHolder = scope.get(ConfigHolder::class, null, null) as ConfigHolder
        )
    }
}
