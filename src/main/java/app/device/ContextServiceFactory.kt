package app.device

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ContextServiceFactory : (Scope, ParametersHolder) -> Any {
    /**
     * Context and ApiClient2 must both be registered in the scope; a wrong registered type fails
     * at the casts.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): Any {
        val context = scope.get<Any>(Context::class, null, null)
        val client = scope.get(ApiClient2::class, null, null) as ApiClient2
        return AppContextHolder2(
            context = context as Context,
            httpClient = client
        )
    }
}
