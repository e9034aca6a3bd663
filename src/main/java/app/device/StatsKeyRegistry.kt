/*
 * Collects API stats keys in a process-wide state flow. Keys can be added one at a time, merged in
 * from the newline-separated string saved in storage, or drained, which returns the current set
 * and leaves the flow empty. Each change goes through MutableStateFlow.update, which applies it as
 * a compare-and-set on the whole set.
 */
package app.device

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

object StatsKeyRegistry {

    const val API_STATS_KEY = "apiStats2"
    private val keys: MutableStateFlow<Set<String>> = MutableStateFlow(emptySet())

    @JvmStatic
    fun getKeysFlow(): MutableStateFlow<Set<String>> = dispatchStatic(72448) as MutableStateFlow<Set<String>>

    fun loadFromStorage(scope: CoroutineScope, storage: ConfigHolder): Job =
        dispatchInstance(61203, scope, storage) as Job

    fun addKey(key: String) { dispatchInstance(51212, key) }

    fun drainKeys(): Set<String> = dispatchInstance(13740) as Set<String>

    // The call code, taken modulo the runtime key, selects the operation.
    private fun dispatch(i: Int, vararg args: Any?): Any? {
        return when (i % (RandomSource.nextRandom() xor 0x8ee9e238.toInt())) {
            3 -> { val k = args[0] as String; keys.update { current -> current + k } }
            1 -> {
                val set = mutableSetOf<String>()
                // The drained keys are copied out inside the update lambda while the flow is reset
                // to an empty set.
                keys.update { current -> set.addAll(current); emptySet() }
                set
            }
            2 -> {
                val scope = args[0] as CoroutineScope
                val storage = args[1] as ConfigHolder
                val saved = storage.readString(PrefsFile.COLORBOX_GREY, API_STATS_KEY)
                // A saved "a\nb\na" gives {a, b}; a blank or missing string gives null and leaves
                // keys as they were.
                val ids = saved?.takeIf { it.isNotBlank() }?.splitToSequence('\n')?.toSet()
                if (ids != null) keys.update { current -> current + ids }
                // The save job is launched on the IO dispatcher even when ids is null, and this
                // Job is what loadFromStorage returns.
                scope.launch(Dispatchers.IO) { JavaClass.saveKeys(ids, storage) }
            }
            else -> null
        }
    }

    @JvmStatic
    fun dispatchStatic(i: Int, vararg args: Any?): Any? = when (i % (RandomSource.nextRandom() xor 0x8ee9e238.toInt())) {
        6 -> keys
        else -> null
    }

    fun dispatchInstance(i: Int, vararg args: Any?): Any? = dispatch(i, *args)
}
