/*
 * Looks up the batcher's source and converts the result with BoolText.toUpperBoolText.
 */
package app.device

internal class FetchStringLambda(private val source: LogBatcher) {
    suspend operator fun invoke(): String = BoolText.toUpperBoolText(SystemServiceLookup.lookup(LogBatcher.sourceOf(source)))
}
