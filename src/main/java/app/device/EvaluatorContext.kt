package app.device

import android.content.Context

/**
 * The app's context together with the evaluator built for it.
 */
class EvaluatorContext(private val context: Context, private val evaluator: RequirementEvaluator) {
    fun appContext(): Context = context
}
