/*
 * Tests SdkController wired to one KeystoreManager and to preference-backed storage that
 * InitStore's SecureBox also wraps, so keys the controller creates can be checked through the same
 * crypto object. The tests cover initialisation refused by server-key verification, RSA key
 * creation through RsaKeyCoroutine, and calls that throw while the controller is not initialised.
 * No test here initialises successfully, so the calls that need initialisation report that the
 * device is not initialised.
 */
package app.device

import com.belnevio.InMobileFailedException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SdkControllerTest {

    private lateinit var crypto: KeystoreManager
    private lateinit var controller: SdkController

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        crypto = KeystoreManager(app)
        val storage = ConfigHolder(
            crypto,
            app.getSharedPreferences("sdk-test", 0),
            PrefsFile.values().map { app.getSharedPreferences(it.fileName(), 0) },
        )
        controller = SdkController(
            kotlinx.coroutines.GlobalScope, crypto, MigrationManager(), RemoteConfigRepository(), ResilientIdService(),
            InitStore(SecureBox(storage)), storage, DisclosureService()
        )
    }

    @Test
    fun initialiseWithTheConfigAssetIsRefusedForKeysTheVendorDidNotSign() = runBlocking {
        val config = ConfigLoader(RuntimeEnvironment.getApplication(), ConfigBuilder()).loadConfiguration()
        // Confirms the configuration was read from the app before it is handed to initialize.
        assertEquals("obtevia-device-account", config.accountID)

        val error = assertThrows(InMobileFailedException::class.java) {
            // assertThrows takes a plain lambda, so the suspending initialize call needs its own
            // runBlocking inside it.
            runBlocking { controller.initialize(inMobileConfig = config) }
        }
        assertEquals("Failed to verify the server keys", error.message)
        // The refused initialisation leaves the controller uninitialised, so getServerConfig
        // throws as well.
        assertFalse(controller.isInitialized())
        val notInitialized = assertThrows(InMobileFailedException::class.java) { controller.getServerConfig() }
        assertEquals("The device is not initialized", notInitialized.message)
    }

    @Test
    fun rsaKeyIsCreatedAndDeletedInTheSoftwareKeyStore() = runBlocking {
        assertTrue(RsaKeyCoroutine(controller).run())
        val data = "device".toByteArray()
        // crypto is the instance given to the controller, so a valid signature here shows the
        // coroutine created its key in that object.
        val signature = crypto.signPss(data)
        assertTrue(crypto.verifyPss(crypto.getPublicKey().encoded, data, signature))

        crypto.deleteRsaKey()
        val missing = assertThrows(IllegalArgumentException::class.java) { crypto.getPublicKey() }
        assertEquals("RSA key not found", missing.message)
    }

    @Test
    fun stateQueriesAnswerFromStoredStateAndConfigUpdatesWaitForInitialisation() {
        assertFalse(controller.isRegistered())
        controller.reset()
        controller.clearSession()
        assertTrue(controller.isRegistered())

        // Entitlement checks and config updates both need initialisation, which this test never
        // performs.
        val entitlement = assertThrows(InMobileFailedException::class.java) {
            controller.hasEntitlement(Entitlement.INMOBILE)
        }
        assertEquals("The device is not initialized", entitlement.message)
        val update = assertThrows(InMobileFailedException::class.java) {
            controller.updateConfig(LogUrlOverride("http://127.0.0.1/logs"))
        }
        assertEquals("The device is not initialized", update.message)
        // No signature list update was stored, so any interval counts as elapsed.
        assertTrue(controller.hasDisclosure(7))
    }
}
