package app.device

/**
 * Reads display info from the repository on every call; nothing is cached here.
 */
internal class ScreenHeightLambda(private val repository: DatumMap) {
    // Height in pixels of the first display entry, or 0 when none is available.
    suspend operator fun invoke(): Number {
        return repository.getOrNull(DataKeys.displayInfo)?.firstOrNull()?.displayMetrics()?.heightPixels ?: 0
    }
}
