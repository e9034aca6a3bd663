/*
 * Returns the owner's cached evals, always passing null as the argument.
 */
package app.device

internal class CachedEvalsContinuation(private val owner: EvalsProvider) {
    suspend fun cachedEvals():Any? {
        return owner.getCachedEvals(null)
    }
}
