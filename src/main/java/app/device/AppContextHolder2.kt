package app.device

import android.content.Context

/**
 * The app's context together with the evaluator built for it.
 */
class AppContextHolder2(private val context: Context, private val evaluator: RequirementEvaluator) {
    fun appContext(): Context = context
}
