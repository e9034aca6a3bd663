package app.device

import com.belnevio.InMobileConfig
import com.belnevio.MME
import com.belnevio.MMEConstants
import kotlin.coroutines.CoroutineContext

/**
 * Runs a signature-file sync job: picks the signature types due for an update, hands them to the
 * sync through the repository and reads the versions the server reported.
 */
internal class CollectionProcessor(
    val client: InMobileClient,
    private val controller: SdkController,
    val configStore: MME.StateManager,
    storage: ConfigHolder,
) {
    private val sigFileStorage = SigFileStorage(storage)

    /**
     * The types to sync: all of ids when no age limit is given or the stored signature list is
     * older than limit days, none otherwise.
     */
    fun runCollectors(ids: Collection<String>, limit: Int?): MutableSet<String> =
        if (limit == null || controller.hasDisclosure(limit)) ids.toMutableSet() else mutableSetOf()

    /**
     * The latest version of the type's signature file that the server reported; null when none is
     * stored or the type is not a signature type.
     */
    fun valueFor(id: String, context: CoroutineContext): String? {
        val versions = StorageIo.read(sigFileStorage, InMobileClient.SIG_FILE_VERSIONS_KEY, SigFileVersionsSerializer) ?: return null
        return when (id) {
            MMEConstants.ROOT_SIG -> versions.latestRootVersion
            MMEConstants.MW_SIG -> versions.latestMalwareVersion
            MMEConstants.LOG_CONFIG -> versions.latestLogConfigVersion
            else -> null
        }
    }
}

/**
 * The sync of the given signature types with the server at url.
 */
internal fun getConfigSyncJob(
    signatures: MutableSet<String>,
    processor: CollectionProcessor,
    url: String,
    config: InMobileConfig,
): ConfigSyncLambda = ConfigSyncLambda(signatures, processor.client, url, config)
