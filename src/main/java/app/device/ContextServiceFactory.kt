package app.device

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ContextServiceFactory : (Scope, ParametersHolder) -> Any {
    /**
     * Context and RequirementEvaluator must both be registered in the scope; a wrong registered type fails
     * at the casts.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): Any {
        val context = scope.get<Any>(Context::class, null, null)
        val evaluator = scope.get(RequirementEvaluator::class, null, null) as RequirementEvaluator
        return EvaluatorContext(
            context = context as Context,
            evaluator = evaluator
        )
    }
}
