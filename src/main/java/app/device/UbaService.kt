package app.device

import android.content.Context

/**
 * The user-behaviour service, built for the app's context and evaluator.
 */
internal class UbaService(private val context: Context, private val evaluator: RequirementEvaluator)
