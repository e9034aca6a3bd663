package app.device

import kotlinx.coroutines.CancellationException

/**
 * Finds the provider of each data key, collects it once and keeps the result.
 */
class ProviderRegistry {
    private val providers = mutableListOf<BaseProvider>()
    private val sources = mutableListOf<ValueSource>()
    private val schedulers = mutableListOf<TaskScheduler>()
    private val results = mutableMapOf<DataKey<*>, DataResult>()

    fun register(provider: BaseProvider) {
        providers.add(provider)
    }

    fun register(source: ValueSource) {
        sources.add(source)
    }

    fun register(scheduler: TaskScheduler) {
        schedulers.add(scheduler)
    }

    /**
     * Collects the keys not collected yet and returns the results of all of them.
     */
    suspend fun collectValues(keys: List<DataKey<*>>): DatumMap {
        for (key in keys) {
            if (key !in results) results[key] = collect(key)
        }
        return resolveProviders(keys)
    }

    /**
     * Results kept so far; a key never collected is absent.
     */
    fun resolveProviders(keys: List<DataKey<*>>): DatumMap =
        DatumMap(keys.mapNotNull { key -> results[key]?.let { key to it } })

    private suspend fun collect(key: DataKey<*>): DataResult {
        providers.firstOrNull { it.id == key }?.let { return it.provide() }
        sources.firstOrNull { key in it.dataKeys }?.let { return it.valueFor(key) }
        val scheduler = schedulers.firstOrNull { key in it.getTasks() } ?: return DatumNoProvider
        return try {
            scheduler.execute(key)?.let { DatumCollected(it) } ?: DatumUnavailable
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            DatumThrown(t)
        }
    }
}
