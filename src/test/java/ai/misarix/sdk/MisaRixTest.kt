package ai.misarix.sdk

import ai.misarix.sdk.interfaces.SdkStatus
import ai.misarix.sdk.model.Identity
import ai.misarix.stubs.FakeAndroidKeyStore
import ai.misarix.stubs.SupportApiServer
import android.content.Context
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The SDK keeps its state in process-wide objects, so these run in order as one app session would:
 * configure, identify, update, push, analytics, logout.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class MisaRixTest {

    companion object {
        val api: SupportApiServer by lazy {
            FakeAndroidKeyStore.install()
            SupportApiServer().also { System.setProperty("ai.misarix.apiUrl", it.baseUrl()) }
        }
        const val APP_ID = "app-123"
    }

    private val context: Context get() = RuntimeEnvironment.getApplication()

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun ensureConfigured() {
        api
        if (!MisaRix.isUserIdentified()) {
            MisaRix.configure(context, APP_ID)
            waitFor("anonymous identify") { MisaRix.isUserIdentified() }
        }
    }

    @Test
    fun b01_configureReachesInitializedAsAnonymousUser() {
        api
        assertFalse(MisaRix.isConfigured())
        MisaRix.configure(context, APP_ID)
        waitFor("INITIALIZED") { MisaRix.state == SdkStatus.INITIALIZED }

        assertTrue(MisaRix.isConfigured())
        assertTrue(MisaRix.isUserIdentified())
        val identify = api.last("internal/rev-users.identify")
        assertEquals(APP_ID, identify.getString("setting_id"))
        waitFor("self.get") { api.count("internal/rev-users.self.get") > 0 }
        // the configuration is stored encrypted: the app id does not appear in plain text
        val stored = context.getSharedPreferences("MISARIX_PREFERENCES", Context.MODE_PRIVATE)
            .getString("CONFIGURATION", null)
        assertNotNull(stored)
        assertFalse(stored!!.contains(APP_ID))
    }
}
