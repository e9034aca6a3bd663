package app.device

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

/**
 * Koin factory body that builds a UbaService from the Context and RequirementEvaluator found in the scope.
 */
internal class UbaServiceFactory : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, holder: ParametersHolder): Any {
        // Both lookups use no qualifier and no parameters, so each type needs an unqualified
        // definition in the scope.
        val context = scope.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(Context::class.java), null, null) as Context
        val evaluator = scope.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(RequirementEvaluator::class.java), null, null) as RequirementEvaluator
        return UbaService(context, evaluator)
    }
}
