package app.device

import com.belnevio.InvalidParameterException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * Runs the collectors for the given ids and returns the value each id resolves to,
 * skipping ids that fail or resolve to nothing.
 */
internal class NetworkInfoCollectorJob(
    private val ids: Collection<String>,
    private val processor: CollectionProcessor,
    private val limit: Int?,
) {
    @Suppress("DEPRECATION")
    suspend fun run(scope: CoroutineScope): Map<String, String> {
        // With no ids, this returns before any collector runs or a log URL is needed.
        if (ids.isEmpty()) {
            return emptyMap()
        }

        val syncedCollectors = processor.runCollectors(ids, limit)
        val config = processor.configStore.getConfig()
        val url = config.logURL
            ?: throw InvalidParameterException("No log URL provided during setup.")

        // Waits for the sync job and its children before any value is read.
        coroutineScope {
            getConfigSyncJob(syncedCollectors, processor, url, config)()
        }

        // Ids that throw or resolve to null are dropped from the result.
        return ids.mapNotNull { id -> runCatching {
            processor.valueFor(
                id,
                scope.coroutineContext,
            )
        }.getOrNull()?.let { data ->
            id to data
        }}.toMap()
    }
}
