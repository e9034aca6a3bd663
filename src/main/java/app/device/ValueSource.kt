/*
 * Base for data sources that ProviderRegistry asks for keys. valueFor checks the requirement first
 * and then calls provideData.
 */
package app.device

import kotlinx.coroutines.CancellationException

/**
 * Serves the values of its data keys once its requirement holds.
 */
abstract class ValueSource(private val evaluator: RequirementEvaluator) {
    /**
     * By default the requirement always holds.
     */
    open val requirement: Requirement
        get() = Requirement.none()

    abstract val dataKeys: List<DataKey<*>>

    abstract suspend fun provideData(key: DataKey<*>): Any?

    suspend fun valueFor(key: DataKey<*>): DataResult {
        // When the requirement fails, its result is returned and provideData is never called.
        evaluator.evaluate(requirement)?.let { return it }
        return try {
            provideData(key)?.let { DatumCollected(it) } ?: DatumUnavailable
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops; any other throwable becomes
            // DatumThrown.
            throw e
        } catch (t: Throwable) {
            DatumThrown(t)
        }
    }
}
