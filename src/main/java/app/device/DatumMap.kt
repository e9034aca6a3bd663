/*
 * Holds each datum's collection result keyed by DataKey and offers three typed ways to read it. A
 * key with no entry throws NoSuchElementException in every reader. For any result other than
 * DatumCollected, getOrThrow throws a case-specific exception, getOrNull logs and returns null,
 * and getOrElse returns the caller's fallback.
 */
package app.device

class DatumMap(evals: List<Pair<DataKey<*>, DataResult>>) {
    /**
     * If a key appears twice in evals, toMap keeps the later result.
     */
    private val values: Map<DataKey<*>, DataResult> = evals.toMap()

    fun <T> getRaw(id: DataKey<T>): DataResult? = values[id]

    fun <T> getOrThrow(id: DataKey<T>): T {
        val result = values[id]
        // DatumUnsupported and DatumUnavailable are matched by identity and both raise a plain
        // Exception, while the else branch covers any other DataResult.
        return when (result) {
            is DatumCollected -> result.value() as T
            is DatumThrown -> throw result.throwable()
            is DatumError -> {
                throw IllegalStateException("$id unavialable due an error: ${result.message()}")
            }
            is DatumConstraintUnsatisfied -> {
                throw IllegalStateException("$id unavailable due to unsatisfied constraint: ${result.constraint().describe()}")
            }
            is DatumDisclosureMissing -> {
                throw IllegalStateException("$id unavailable due to missing disclosure: ${result.disclosure()}")
            }
            is DatumPermissionMissing -> {
                throw IllegalStateException("$id unavailable due to missing permission: ${result.permission()}")
            }
            DatumUnsupported, DatumUnavailable -> throw Exception("Datum $id is not available on this device")
            is DatumNoProvider -> throw IllegalStateException("No DataProvider found for $id")
            null -> throw NoSuchElementException("$id was not collected")
            else -> throw NoWhenBranchMatchedException()
        }
    }

    fun <T> getOrNull(id: DataKey<T>): T? {
        val result = values[id]
        // Only DatumError is logged as an error; any other non-collected result, such as a missing
        // permission, is logged as unavailable, and both give null.
        return when (result) {
            is DatumCollected -> result.value() as T
            null -> throw NoSuchElementException("$id was not collected")
            is DatumError -> {
                LocationLog.logError("Datum $id unavailable due to $result")
                null
            }
            else -> {
                LocationLog.logUnavailable("Datum $id unavailable due to $result")
                null
            }
        }
    }

    fun <T> getOrElse(id: DataKey<T>, fallback: (DataResult) -> T): T {
        val result = values[id]
        return when (result) {
            is DatumCollected -> result.value() as T
            null -> throw NoSuchElementException("$id was not collected")
            else -> fallback(result)
        }
    }
}
