/*
 * provide returns the evaluator's result unchanged when there is one. Otherwise collectAndSend
 * fills a fresh ResultFlow, whose values become DatumCollected. Any failure becomes DatumThrown,
 * except cancellation, which is rethrown so that coroutine cancellation still propagates.
 */
package app.device

import kotlinx.coroutines.CancellationException

/**
 * Collects the datum named by id once its requirements hold.
 */
abstract class BaseProvider(val id: DataKey<*>, private val evaluator: RequirementEvaluator) {
    open fun getRequirements(): Requirement = Requirement.none()

    abstract suspend fun collectAndSend(flow: ResultFlow)

    suspend fun provide(): DataResult {
        evaluator.evaluate(getRequirements())?.let { return it }
        return try {
            val flow = ResultFlow()
            collectAndSend(flow)
            DatumCollected(flow.values())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            DatumThrown(t)
        }
    }
}
