/*
 * Gates SDK use behind initialization and registration checks, verifies server keys, and reads
 * entitlements and a stored signature-list timestamp. initialize and resetAsync share one mutex,
 * so a reset waits for an in-progress setup and the reverse. The initialized flag lives in memory,
 * while registration flags and init params come from stateStorage and the timestamp from storage.
 * Entitlement checks and config access throw InMobileFailedException until initialize has finished
 * and, for entitlements, both registration flags are set.
 */
package app.device

import com.belnevio.InMobileConfig
import com.belnevio.InMobileFailedException
import com.belnevio.InMobileServerKeys
import com.belnevio.InvalidParameterException
import com.belnevio.MMEConstants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Core SDK state controller.
 *
 * Coordinates initialization and reset, device state flags,
 * and interaction with storage, configuration, and entitlement services.
 */
class SdkController(
    private val scope: CoroutineScope,
    internal val crypto: CryptoApi,
    private val migrationManager: MigrationManager,
    private val remoteConfigRepo: RemoteConfigRepository,
    private val resilientIdService: ResilientIdService,
    internal val stateStorage: InitStore,
    private val storage: ConfigHolder,
    private val disclosureService: DisclosureService
) {

    // background job, cancelled on reset
    private var initJob: Job? = null
    // set once initialize completes, cleared on reset
    private var initialized = false
    /**
     * Held only by initialize and resetAsync; other methods touch state without it.
     */
    private val mutex = Mutex()

    /**
     * Key under which loadEntitlements writes epoch milliseconds as a string and hasDisclosure
     * reads them.
     */
    companion object {
        // Signature list last call timestamp
        const val SIG_LIST_UPDATED_TIME_KEY = "sigListUpdatedTime"
    }

    /**
     * Cancels any background job, clears crypto and storage, then drops the in-memory flag;
     * stateStorage is not touched, so registration flags remain.
     */
    suspend fun resetAsync() {
        mutex.withLock {
            initJob?.cancel()
            initJob = null
            crypto.clear()
            storage.clear()
            // reset init state
            initialized = false
        }
    }

    /**
     * Needs both the in-memory flag and stored initParams; either missing gives the same
     * not-initialized exception.
     */
    fun getServerConfig(): InMobileConfig {
            if (!initialized)
                throw InMobileFailedException("The device is not initialized")
            return stateStorage.initParams ?: throw InMobileFailedException("The device is not initialized")
    }

    fun getVersion(): String? {
        return stateStorage.ubaId
    }

    /**
     * Requires registration; a null entitlement set from remoteConfigRepo throws instead of
     * returning false.
     */
    fun hasEntitlement(entitlement: Entitlement): Boolean {
        ensureRegistered()
        return remoteConfigRepo.entitlements?.contains(entitlement.key) ?: throw InMobileFailedException("Entitlement info could not be found")
    }


    suspend fun initialize(
        serverDomain: String? = null,
        serverKeys: InMobileServerKeys? = null,
        installerId: String? = null,
        encryptionAlgo: String? = null,
        inMobileConfig: InMobileConfig? = null
    ) {
        mutex.withLock {
            // Explicit serverKeys take precedence over those inside inMobileConfig; with neither,
            // this fails before any state changes.
            val keys = serverKeys?: inMobileConfig?.serverKeys ?: throw InvalidParameterException("Invalid server keys")
            checkServerKeys(keys)
            // set the encryption algo
            keys.encryptionAlgorithm?.let {
                // Sets a shared algorithm from the keys, separate from the encryptionAlgo argument
                // that SetupBlock receives.
                CipherSpec.algorithm = it
            }

            // coroutineScope waits for every coroutine SetupBlock launches, so the flag is set
            // only after setup finishes; if setup throws, initialized stays false.
            coroutineScope {
                SetupBlock(
                    factory = this@SdkController,
                    config = inMobileConfig,
                    serverDomain = serverDomain,
                    keys = keys,
                    installerId = installerId,
                    encryptionAlgo = encryptionAlgo
                ).invoke(this)
            }
            initialized = true
        }
    }

    fun updateConfig(mutator: (InMobileConfig) -> InMobileConfig) {
        val current = getServerConfig()
        val updated = mutator(current)
        // Persists only when the mutator returns a config not equal to the current one.
        if (updated != current) {
            stateStorage.setInitParams(updated)
        }
    }

    fun checkEntitlements(entitlements: Collection<Entitlement>? = null, anyEntitlements: Collection<Entitlement>? = null) {
        ensureRegistered()
        // A null set means entitlement info is absent and throws; an empty set throws the
        // missing-entitlement error.
        val loaded = remoteConfigRepo.entitlements ?: throw InMobileFailedException("Entitlement info could not be found")

        if (loaded.isEmpty()) {
            throw InMobileFailedException("InMobile or InAuthenticate entitlement missing")
        }
        entitlements?.let {
            if(it.isNotEmpty()) {
                it.forEach { e ->
                    if (!loaded.contains(e.key)) {
                        throw InMobileFailedException("InMobile or InAuthenticate entitlement missing")
                    }
                }
            }
        }
        // at least one of these must be present; an empty collection fails
        anyEntitlements?.let {
            // For example, loaded {a}, entitlements [a] and anyEntitlements [b] passes the first
            // check and throws here.
            if(!it.any { e -> loaded.contains(e.key) }) {
                throw InMobileFailedException("InMobile or InAuthenticate entitlement missing")
            }
        }
    }




    fun isInitialized(): Boolean {
        return initialized
    }

    fun isRegistered(): Boolean {
        return (stateStorage.instructionSetReceived && stateStorage.registeredState)
    }

    fun reset() {
        // Only sets instructionSetReceived; nothing else changes.
        stateStorage.instructionSetReceived = true
    }

    fun clearSession() {
        stateStorage.registeredState = true
    }


    /**
     * Set the manual disclosures.
     *
     * @param disclosures Maps of disclosure and its boolean disclosure
     */
    fun setDisclosures(disclosures: Map<MMEConstants.DISCLOSURES, Boolean>) {
        disclosureService.update(disclosures)
    }


    /**
     * Returns true when the signature list was last updated more than [interval] days ago.
     */
    fun hasDisclosure(interval: Int): Boolean {
        var hasSignatures = false
        // Days to milliseconds; 24L keeps the product in Long, so 7 gives 604,800,000 without Int
        // overflow.
        val min = interval * 24L * 60 * 60 * 1000
        // A missing timestamp counts as 0, so ordinary intervals yield true until loadEntitlements
        // records one; a non-numeric stored string makes toLong throw.
        val lastUpdate: Long = storage.getString(SIG_LIST_UPDATED_TIME_KEY)?.toLong()?: 0L

        hasSignatures = (System.currentTimeMillis() - lastUpdate) > min
        return hasSignatures
    }


    fun ensureInitialized() {
        if (!isInitialized()) {
            throw InMobileFailedException("The device is not initialized")
        }
    }

    fun ensureRegistered() {
        // Checks initialization first, so an uninitialized device gets the not-initialized
        // message.
        ensureInitialized()
        if (!isRegistered()) {
            throw InMobileFailedException("The device is not registered")
        }
    }

    fun loadEntitlements() {
        storage.putString(SIG_LIST_UPDATED_TIME_KEY, System.currentTimeMillis().toString())
    }

    private fun checkServerKeys(keys: InMobileServerKeys) {

        val publicKey = Base64Utils.decode("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtWAU5R4madXmWy+9j0oUvJU6g0+2e3YZHAFOoYwj55g0j9f2FIbgdKWzSu/6re7NodctM+uuDV2WPp1s9t1Z+eJnvxU6Xv0mkM4wHbD78aqw+HHPQrw2JSbbQZcUzUgjwrBgca2cyEWnxuXeGt3SJDJJGvt6t5xWYApZLxH7x+Wf51LWHSaDME1I/aMKD+UbweN/ZH8QlO1dfXDaCzfB1ZPegpoIXV1NkrYBrA5tWsqVwaI725RMo7Lxy8Fb9T7nn8Hx76/SwysNVfMIQkDcBywWPPMfetuPZCeLiVgCClrpfyzz80cHVlK4UO+XPLmYgiTiRdoAPg2qj0IPKNvqrQIDAQAB")
        val signature = Base64Utils.decode(keys.signature)

        // let's see if we have pss first
        var validSignature = crypto.verifyPss(
            publicKey,
            (keys.signingPubKey + keys.encryptionPubKey).toByteArray(Charsets.UTF_8),
            signature)
        // Fallback verifies PKCS#1 SHA-256 over the same concatenation plus a trailing newline, so
        // either signing scheme is accepted.
        if (!validSignature) {
            validSignature = crypto.verifyRsaSha256(
                publicKey,
                (keys.signingPubKey + keys.encryptionPubKey + "\n").toByteArray(Charsets.UTF_8),
                signature
            )
            // This stat is recorded whenever PSS fails, even if the fallback also fails.
            StatsKeyRegistry.addKey("ServerKeysSignaturePKCS1");
        } else {
            StatsKeyRegistry.addKey("ServerKeysSignaturePSS");
        }

        if (!validSignature) {
            throw InMobileFailedException("Failed to verify the server keys")
        }
    }

}
