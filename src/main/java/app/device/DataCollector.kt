/*
 * Runs value blocks one at a time and records each result under its name. The typed put variants
 * only narrow the block's return type.
 */
package app.device

import kotlinx.coroutines.CancellationException

/**
 * Named values of one provider run. A value whose block throws is left out.
 */
class DataCollector {
    /**
     * Insertion order is kept, so values() lists names in the order they were first put. A
     * repeated name overwrites the value but keeps its original position.
     */
    private val values = linkedMapOf<String, Any?>()

    suspend fun put(name: String, block: suspend () -> Any?) {
        try {
            values[name] = block()
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            SdkLog.warn("Value $name unavailable: $t")
        }
    }

    suspend fun putString(name: String, block: suspend () -> String?) = put(name, block)

    suspend fun putInt(name: String, block: suspend () -> Int?) = put(name, block)

    suspend fun putBoolean(name: String, block: suspend () -> Boolean?) = put(name, block)

    suspend fun <T> putList(name: String, block: suspend () -> List<T>?) = put(name, block)

    fun values(): Map<String, Any?> = values.toMap()
}
