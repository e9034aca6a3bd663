/*
 * Runs the MisaRix SDK's public calls under Robolectric against a local SupportApiServer stub and
 * checks the requests it records, the stored preferences and the started activities. Because the
 * SDK's state outlives each test, NAME_ASCENDING makes the order part of each test's setup: b00
 * must run before any configure, b94 relies on an identified unverified user, and b98 and b99 need
 * the verified user that b97 leaves. The shared api is created lazily, installing a fake keystore
 * and pointing the SDK at the stub before any SDK call. waitFor polls while draining the main
 * looper, because SDK work finishes asynchronously.
 */
package ai.misarix.sdk

import ai.misarix.sdk.interfaces.SdkStatus
import ai.misarix.sdk.model.Identity
import ai.misarix.sdk.model.UserInfo
import ai.misarix.sdk.model.MisaRixTheme
import ai.misarix.sdk.model.SupportScreenPayload
import ai.misarix.sdk.plug.activity.PlugActivity
import ai.misarix.sdk.plug.view.PlugWidget
import ai.misarix.sdk.model.taskqueue.Task
import ai.misarix.sdk.taskqueue.PreconditionValidator
import ai.misarix.sdk.taskqueue.TaskManager
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.runBlocking
import android.content.Intent
import com.tordaza.services.recording.CrashHandlers
import org.robolectric.Robolectric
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

    /**
     * MisaRixSDKModuleTest reads api and APP_ID from here, so both classes use the same stub
     * server and app id.
     */
    companion object {
        val api: SupportApiServer by lazy {
            // The fake keystore goes in before the server exists, and so before any SDK call,
            // because every test touches api first.
            FakeAndroidKeyStore.install()
            // The property is set inside also, so it is already in place when the lazy value is
            // first returned.
            SupportApiServer().also { System.setProperty("ai.misarix.apiUrl", it.baseUrl()) }
        }
        const val APP_ID = "app-123"
    }

    /**
     * A getter, so each use reads the current test's application rather than one captured earlier.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    private fun waitFor(what: String, condition: () -> Boolean) {
        // A 30 second deadline; check throws IllegalStateException naming the awaited condition.
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // idle runs what the SDK posted to the main looper, and the short sleep lets
            // background threads advance; work that takes 100 ms is seen within about five rounds.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun ensureConfigured() {
        api
        // Configures only when no user is identified, so a test run alone gets an anonymous user
        // and a test run after others keeps the existing identity.
        if (!MisaRix.isUserIdentified()) {
            MisaRix.configure(context, APP_ID)
            waitFor("anonymous identify") { MisaRix.isUserIdentified() }
        }
    }

    @Test
    fun b00_beforeConfigureTheSdkRefusesWork() {
        // Touching api sets the base URL, yet zero requests holds only because no earlier test has
        // used the server, and b00 sorts first.
        api
        assertFalse(MisaRix.isConfigured())
        MisaRix.showSupport(context)
        MisaRix.trackEvent("early", hashMapOf("k" to "v"))
        MisaRix.logout(context, "device-0")
        // These are negative checks with no condition to wait for, so a fixed sleep followed by
        // draining the looper stands in.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertEquals(0, api.requests.size)
        assertFalse(MisaRix.isConfigured())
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
        // self.get comes after the identify, so it is awaited on its own.
        waitFor("self.get") { api.count("internal/rev-users.self.get") > 0 }
        // the configuration is stored encrypted: the app id does not appear in plain text
        val stored = context.getSharedPreferences("MISARIX_PREFERENCES", Context.MODE_PRIVATE)
            .getString("CONFIGURATION", null)
        assertNotNull(stored)
        // Only checks that the app id is absent in plain text, not which encryption is used.
        assertFalse(stored!!.contains(APP_ID))
    }

    @Test
    fun b02_identifyUnverifiedUserSendsIdsAndTraits() {
        ensureConfigured()
        // Counting first makes the wait need a new identify rather than one left by an earlier
        // test.
        val before = api.count("internal/rev-users.identify")
        MisaRix.identifyUnverifiedUser(
            Identity(
                userId = "user-42",
                organizationId = "org-7",
                userInfo = UserInfo(displayName = "Ada", email = "ada@example.com")
            )
        )
        waitFor("identify user-42") { api.count("internal/rev-users.identify") > before }
        val body = api.last("internal/rev-users.identify")
        assertEquals("user-42", body.getString("user_ref"))
        assertEquals("org-7", body.getString("org_ref"))
        assertEquals("Ada", body.getJSONObject("user_traits").getString("display_name"))
        assertTrue(MisaRix.isUserIdentified())
    }

    @Test
    fun b02_identifyWithBlankUserIdIsRefused() {
        ensureConfigured()
        val before = api.count("internal/rev-users.identify")
        // A whitespace-only id counts as blank, not just an empty one.
        MisaRix.identifyUnverifiedUser(Identity(userId = " "))
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before, api.count("internal/rev-users.identify"))
    }

    @Test
    fun b03_updateUserSendsNewTraits() {
        ensureConfigured()
        val before = api.count("internal/rev-users.identify")
        // No organization is given here, and only the new display name is checked.
        MisaRix.updateUser(Identity(userId = "user-42", userInfo = UserInfo(displayName = "Ada L.")))
        waitFor("update identify") { api.count("internal/rev-users.identify") > before }
        assertEquals("Ada L.", api.last("internal/rev-users.identify").getJSONObject("user_traits").getString("display_name"))
    }

    @Test
    fun b05_registerAndUnregisterDeviceReachTheApi() {
        ensureConfigured()
        MisaRix.registerDeviceToken(context, "fcm-token-1", "device-1")
        // The stub keeps registered devices by device id, mapped to their push token.
        waitFor("register") { api.devices.containsKey("device-1") }
        assertEquals("fcm-token-1", api.devices["device-1"])
        assertEquals("android", api.last("internal/push-devices.register").getString("type"))
        MisaRix.unregisterDevice(context, "device-1")
        waitFor("unregister") { !api.devices.containsKey("device-1") }
    }

    @Test
    fun b12_setCustomKeySwitchesEnvironment() {
        // Needs no configure, and it leaves the environment switched to "prod" for every later
        // test in the order.
        MisaRix.setCustomKey("qa")
        assertTrue(SdkState.environment.label.isNotEmpty())
        val qa = SdkState.environment.label
        MisaRix.setCustomKey("prod")
        // Only asserts that the two labels differ, not what either one is.
        assertFalse(qa == SdkState.environment.label)
    }

    @Test
    fun b95_logoutClearsIdentityAndStartsAnonymousAgain() {
        ensureConfigured()
        val before = api.count("internal/rev-users.identify")
        // After b94, which left the identified user in place, logout must bring back an anonymous
        // identify.
        MisaRix.logout(context, "device-2")
        waitFor("anonymous again") {
            MisaRix.isUserIdentified() && api.count("internal/rev-users.identify") > before
        }
        // The anonymous identify carries no org_ref, unlike the one in b02.
        assertFalse(api.last("internal/rev-users.identify").has("org_ref"))
    }

    @Test
    fun b96_expiredTokenReidentifiesTheSameUserOnce() {
        ensureConfigured()
        // This is the user_ref of the anonymous identify sent after b95's logout.
        val user = api.last("internal/rev-users.identify").getString("user_ref")
        // the last identify's self.get must be answered first: an authorized answer read after the expiry below restores too
        waitFor("earlier self.get") { SdkState.revUser?.externalUid == "$APP_ID/$user" }
        val before = api.count("internal/rev-users.identify")
        // the stored expiry (epoch seconds) lies in the past: the next authorized answer restores the identity
        prefs().edit().putLong("EXPIRE_DATE", 1L).commit()
        // Any authorized request will do; registering a device produces one.
        MisaRix.registerDeviceToken(context, "fcm-token-3", "device-3")
        waitFor("re-identify") { api.count("internal/rev-users.identify") > before }
        waitFor("new expiry") { prefs().getLong("EXPIRE_DATE", 0) > 1L }
        // The extra second gives a second re-identify time to appear, so the count below proves
        // exactly one.
        Thread.sleep(1_000)
        assertEquals(before + 1, api.count("internal/rev-users.identify"))
        // The same user_ref shows that the identity was restored rather than replaced by a new
        // anonymous one.
        assertEquals(user, api.last("internal/rev-users.identify").getString("user_ref"))
    }

    @Test
    fun b06_conversationPushOpensSupportOnThatConversation() {
        ensureConfigured()
        val push = """{"notification_id":"n1","type":"message","title":"t","body":"b","state":"unread",
            "actor":{"id":"u1","display_name":"Agent","type":"dev_user","id_v1":null},
            "item":{"id":"conv-9","type":"conversation"}}"""
        // The push names conversation "conv-9", which should become the support screen's target.
        MisaRix.processPushNotification(context, push)
        var started: Intent? = null
        waitFor("support screen") {
            // nextStartedActivity consumes the intent, so it is kept in started when found.
            started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            started != null
        }
        assertEquals(PlugActivity::class.java.name, started!!.component!!.className)
        // peek leaves the payload queued; b07 clears the queue before opening the screen itself.
        assertEquals(SupportScreenPayload.Conversation("conv-9"), SdkState.pendingQueue.peek())
    }

    @Test
    fun b07_supportActivityLoadsTheEnvironmentsSupportUrl() {
        ensureConfigured()
        // Clears what b06 left, so the widget loads the plain support URL of the environment,
        // which b12 has not yet switched.
        SdkState.pendingQueue.clear()
        val activity = Robolectric.buildActivity(PlugActivity::class.java).setup().get()
        val widget = activity.findViewById<PlugWidget>(ai.misarix.sdk.core.R.id.plug_widget)
        assertEquals(SdkState.environment.pluginUrl, shadowOf(widget).lastLoadedUrl)
    }

    @Test
    fun b09_trackEventReachesRecorderAndLegacyApi() {
        ensureConfigured()
        // The legacy flag is turned on only inside try, and finally turns it off again for later
        // tests.
        CrashHandlers.getInstance().legacyAnalyticsEnabled = true
        try {
            MisaRix.trackEvent("purchase", hashMapOf("sku" to "A-1"))
            waitFor("event") { api.events.isNotEmpty() }
            assertEquals("purchase", api.events.last().getString("name"))
        } finally {
            CrashHandlers.getInstance().legacyAnalyticsEnabled = false
        }
    }

    @Test
    fun b08_updateThemeIsStoredForTheWidget() {
        ensureConfigured()
        MisaRix.updateTheme(MisaRixTheme.DARK)
        // The theme is stored as the lowercase string "dark".
        assertEquals("dark", prefs().getString("PLUG_THEME", null))
    }

    @Test
    fun b10_observabilityCallsPassThroughToTheRecorder() {
        // Needs no configure: the call passes straight through to the recorder.
        MisaRix.setInScreenTransitioning(true)
        assertTrue(MisaRix.isInScreenTransitioning())
        MisaRix.setInScreenTransitioning(false)
        assertFalse(MisaRix.isInScreenTransitioning())
    }

    @Test
    fun b94_identifiedUserCannotTurnVerified() {
        ensureConfigured()
        // The user is still identified as unverified here, so the verified identify is refused and
        // no session token is stored.
        MisaRix.identifyVerifiedUser("user-v", "session-secret-0")
        Thread.sleep(500)
        assertNull(prefs().getString("SESSION_TOKEN", null))
    }

    @Test
    fun b97_verifiedUserSessionTokenIsStoredEncrypted() {
        ensureConfigured()
        // After b95 and b96 the user is anonymous, and from that state a verified identify is
        // accepted.
        MisaRix.identifyVerifiedUser("user-v", "session-secret-1")
        waitFor("session token") { prefs().getString("SESSION_TOKEN", null) != null }
        val stored = prefs().getString("SESSION_TOKEN", null)!!
        // The token is stored encrypted, so its plain text must not appear.
        assertFalse(stored.contains("session-secret-1"))
        assertTrue(MisaRix.isUserIdentified())
    }

    @Test
    fun b98_updateUserIsRefusedForVerifiedUser() {
        // No configure here: the test relies on b97's verified user still being in place.
        val before = api.count("internal/rev-users.identify")
        MisaRix.updateUser(Identity(userId = "user-v", userInfo = UserInfo(displayName = "V")))
        Thread.sleep(500)
        assertEquals(before, api.count("internal/rev-users.identify"))
    }

    @Test
    fun b99_refusedRequestIsAnErrorResultOnce() {
        // b97's verified user carries the app's own session token, which the API does not know: it answers 401
        val before = api.count("internal/push-devices.register")
        // A refused request must not lead to a re-identify, unlike the expired token in b96.
        val identifies = api.count("internal/rev-users.identify")
        MisaRix.registerDeviceToken(context, "fcm-token-9", "device-9")
        waitFor("register refused") { api.count("internal/push-devices.register") > before }
        Thread.sleep(500)
        // Exactly one register request: the refused one is not sent again.
        assertEquals(before + 1, api.count("internal/push-devices.register"))
        assertFalse(api.devices.containsKey("device-9"))
        assertTrue(MisaRix.isUserIdentified())
        assertEquals(identifies, api.count("internal/rev-users.identify"))
    }

    @Test
    fun b50_aTaskThatFailedPastItsRetriesLeavesALaterTaskOfThatNameToRun() = runBlocking {
        // A TaskManager of its own, with a new empty queue and set, so it shares nothing with
        // SdkState.
        val manager = TaskManager(SdkStatus.INITIALIZED, ConcurrentLinkedQueue(), mutableSetOf(), PreconditionValidator())
        var attempts = 0
        // The task throws on every run; processTask gives up after three attempts.
        manager.processTask(Task(name = "identify-Anonymous") { attempts++; error("offline") })
        assertEquals(3, attempts)
        var ran = false
        // A task with the same name still runs after the earlier one failed for good.
        manager.processTask(Task(name = "identify-Anonymous") { ran = true })
        assertTrue(ran)
    }

    // The SDK keeps the store it was configured with; Robolectric gives each test a new application.
    private fun prefs() = SdkState.preferences!!.sharedPreferences
}
