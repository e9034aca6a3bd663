package app.device

/**
 * Gives the evaluations it keeps, for the given key or, with null, all of them.
 */
internal interface EvalsProvider {
    suspend fun getCachedEvals(key: Any?): Any?
}
