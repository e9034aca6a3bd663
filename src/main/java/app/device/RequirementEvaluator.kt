package app.device

import android.content.Context

/**
 * Evaluates collection requirements against the app's context and the disclosures it made.
 */
class RequirementEvaluator(internal val context: Context, internal val disclosures: DisclosureService) {
    fun evaluate(requirement: Requirement): DataResult? = requirement.check(this)
}
