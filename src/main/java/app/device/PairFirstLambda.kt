package app.device

/** Unwraps the captured result and yields the pair's first value, or 0 when there is no pair. */
internal class PairFirstLambda(private val result: Result<Pair<*, *>?>) {
    suspend operator fun invoke(): Int {
        // A captured failure is rethrown here instead of being read as a missing pair.
        val pair = result.getOrThrow()
        return if (pair == null) 0 else (pair.first as Number).toInt()
    }
}
