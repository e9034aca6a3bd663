package app.device

import com.belnevio.InMobileConfig
import com.belnevio.InMobileServerKeys
import com.belnevio.MME
import device.DeviceRiskServer
import kotlinx.coroutines.GlobalScope
import org.robolectric.RuntimeEnvironment

/**
 * The device SDK as its facade joins it, with its config pointing at the stand-in server.
 */
class DeviceSdkFixture(val server: DeviceRiskServer) {
    val app = RuntimeEnvironment.getApplication()
    val crypto = KeystoreManager(app)
    val storage = ConfigHolder(
        crypto,
        app.getSharedPreferences("device-jobs", 0),
        PrefsFile.values().map { app.getSharedPreferences(it.fileName(), 0) },
    )
    val initStore = InitStore(SecureBox(storage))
    val remoteConfig = RemoteConfigRepository()
    val processor = PayloadProcessor(
        CryptoProvider(crypto), DataManager(), MetadataService(), PayloadDebugger(), remoteConfig,
        PayloadSerializer, storage, initStore,
    )
    val network = ApiClient()
    val rootDetector = RootDetector(StorageBackedStore(storage), app.packageManager, SigFileStorage(storage))
    val disclosures = DisclosureService()
    val koin = DeviceModule.create(app, crypto, RequirementEvaluator(app, disclosures))
    val client = InMobileClient(rootDetector, processor, network, storage) { koin.get() }
    val authClient = ClientHolder(processor, network)
    val controller = SdkController(
        GlobalScope, crypto, MigrationManager(), remoteConfig, ResilientIdService(), initStore, storage, disclosures,
    )
    val mme = MME(controller, network, client, processor, authClient)

    // The stand-in's own keys: the vendor did not sign them.
    val config = InMobileConfig(
        "obtevia-device-account",
        InMobileServerKeys(server.encryptionPubKey, "RSA", null, "bm90IHNpZ25lZA==", "RSA", server.signingPubKey, "RSA"),
        "com.obtevia",
        null,
        server.url + "/register",
        server.url + "/logs",
    )

    /**
     * Below the vendor-key gate: the init parameters that a passed initialisation stores, and the
     * device key (the key-management job).
     */
    suspend fun storeStateBelowTheGate() {
        initStore.setInitParams(config)
        RsaKeyCoroutine(controller).run()
    }
}
