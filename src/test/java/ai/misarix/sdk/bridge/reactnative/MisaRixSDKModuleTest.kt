/*
 * Drives the React Native "MisaRixSDK" module through the same SDK singletons and stub server as
 * MisaRixTest, using a hand-built bridgeless ReactContext. start finds the module by name among
 * those the app's package list creates, so registration is exercised too. The context's event
 * emitter appends to jsEvents, and its Fabric UI manager is a proxy that resolves React tags from
 * mounted, or is absent while mounted is null. configure first logs out an already configured SDK,
 * so each test starts anonymous in whatever order JUnit runs them.
 */
package ai.misarix.sdk.bridge.reactnative

import ai.misarix.sdk.MisaRix
import ai.misarix.sdk.MisaRixTest
import ai.misarix.sdk.SdkState
import ai.misarix.sdk.core.R
import ai.misarix.sdk.plug.activity.PlugActivity
import ai.misarix.sdk.plug.view.PlugWidget
import ai.misarix.sdk.taskqueue.TaskType
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceRequest
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.UIManager
import com.obtevia.MainApplication
import com.tordaza.services.recording.CrashHandlers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.json.JSONObject
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/** The "MisaRixSDK" module as the app's package list creates it, called as JS would. */
@RunWith(RobolectricTestRunner::class)
class MisaRixSDKModuleTest {

    /** What JS receives through the device event emitter. */
    private val jsEvents = mutableListOf<Pair<String, Any?>>()
    /**
     * Set in start before every test.
     */
    private lateinit var module: NativeMisaRixSDKSpec
    /** The views the React runtime's UI manager has mounted, by React tag; null while it has no UI manager. */
    private var mounted: Map<Int, View>? = null

    /**
     * The same lazily created server as MisaRixTest, so its first use also sets the base URL and
     * installs the fake keystore.
     */
    private val api get() = MisaRixTest.api

    @Before
    fun start() {
        // The cast needs the test application to be the app's MainApplication.
        val app = RuntimeEnvironment.getApplication() as MainApplication
        val reactContext = object : BridgeReactContext(app) {
            // Any requested JS module is answered with an emitter that records the event name and
            // payload in jsEvents.
            @Suppress("UNCHECKED_CAST")
            override fun <T : JavaScriptModule> getJSModule(jsInterface: Class<T>): T =
                ReactContext.RCTDeviceEventEmitter { name, data -> jsEvents += name to data } as T
            override fun isBridgeless() = true
            // Null while mounted is null; otherwise resolveView looks up its first argument in
            // mounted (tag 8 gives the mapped view) and every other method returns null.
            override fun getFabricUIManager() = mounted?.let { views ->
                Proxy.newProxyInstance(UIManager::class.java.classLoader, arrayOf(UIManager::class.java)) { _, method, args ->
                    if (method.name == "resolveView") views[args[0]] else null
                } as UIManager
            }
        }
        // first throws NoSuchElementException when no package creates a module named "MisaRixSDK".
        module = app.packages.flatMap { it.createNativeModules(reactContext) }
            .first { it.name == "MisaRixSDK" } as NativeMisaRixSDKSpec
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Starts from an anonymous user: the SDK's state outlives each test (a verified user stays verified). */
    private fun configure() {
        api
        // Logs out only an SDK that is already configured, and waits for a new anonymous identify,
        // counted from before the logout.
        if (MisaRix.isConfigured()) {
            val before = api.count("internal/rev-users.identify")
            MisaRix.logout(RuntimeEnvironment.getApplication(), "device-rn")
            waitFor("anonymous again") {
                MisaRix.isUserIdentified() && api.count("internal/rev-users.identify") > before
            }
        }
        module.configure(MisaRixTest.APP_ID, "org-rn")
        waitFor("configured") { MisaRix.isUserIdentified() }
    }

    @Test
    fun configureIdentifyAndTrackEventReachTheSdk() {
        configure()
        val before = api.count("internal/rev-users.identify")
        // The second argument does not become org_ref: the assertion below expects the org passed
        // to configure.
        module.identifyUnverifiedUser("rn-user", "acct-3")
        waitFor("identify rn-user") { api.count("internal/rev-users.identify") > before }
        // the SDK's identification ends (identity stored, rev user fetched) before the next test logs out:
        // a logout while it still runs would see it store the identified user again
        waitFor("identification done") {
            // The name "identify-Identified" separates this entry from the anonymous identify, and
            // a result means the run has ended.
            SdkState.taskQueueHolder[TaskType.IDENTIFICATION]?.let { it.name == "identify-Identified" && it.executionResult != null } == true
        }
        val identify = api.last("internal/rev-users.identify")
        assertEquals("rn-user", identify.getString("user_ref"))
        assertEquals("org-rn", identify.getString("org_ref"))

        // The legacy flag is on only inside try, and finally turns it off again.
        CrashHandlers.getInstance().legacyAnalyticsEnabled = true
        try {
            // JavaOnlyMap.of takes alternating keys and values.
            module.trackEvent("rn-purchase", JavaOnlyMap.of("sku", "B-2"))
            waitFor("event") { api.events.any { it.getString("name") == "rn-purchase" } }
        } finally {
            CrashHandlers.getInstance().legacyAnalyticsEnabled = false
        }
    }

    @Test
    fun blankUserIdIsRefused() {
        configure()
        // Counts every request, so the filter below looks only at those sent after this point.
        val before = api.requests.size
        module.identifyUnverifiedUser("", null)
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        val sent = api.requests.drop(before).filter { it[0] == "internal/rev-users.identify" }
        // Each request is a path and a body; the test passes when nothing was sent or each
        // user_ref sent is non-blank, and the default "-" treats a missing user_ref as non-blank.
        assertFalse(sent.any { JSONObject(it[1]).optString("user_ref", "-").isBlank() })
    }

    @Test
    fun inAppLinkReachesJs() {
        configure()
        // The module exposes exactly one constant.
        assertEquals(mapOf("EVENT_IN_APP_LINK" to MisaRixSDKModuleImpl.EVENT_IN_APP_LINK), module.constants)
        // The handler is set before the widget is built.
        module.setInAppLinkHandler()
        val activity = Robolectric.buildActivity(PlugActivity::class.java).setup().get()
        val widget = activity.findViewById<PlugWidget>(R.id.plug_widget)
        val link = Uri.parse("https://obtevia.example/offers/7")
        val request = object : WebResourceRequest {
            override fun getUrl() = link
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // Calls the widget's WebViewClient directly with a main-frame GET navigation that has a
        // user gesture.
        shadowOf(widget).webViewClient.shouldOverrideUrlLoading(widget, request)
        // Exactly one event must reach JS, carrying the link as a string.
        assertEquals(listOf(MisaRixSDKModuleImpl.EVENT_IN_APP_LINK to link.toString()), jsEvents)
    }

    @Test
    fun sensitiveViewsAreMarkedAndUnmarkedByReactTag() {
        val view = View(RuntimeEnvironment.getApplication())
        val sensitive = CrashHandlers.getInstance().sensitiveViews
        // before the runtime has a UI manager no tag resolves (the runtime logs it)
        module.markSensitiveViews(JavaOnlyArray.of(8))
        // Marking completes on the main looper, so the looper is drained before checking.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(view in sensitive)
        // From now on tag 8 resolves to view.
        mounted = mapOf(8 to view)
        module.markSensitiveViews(JavaOnlyArray.of(8))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(view in sensitive)
        // Unmarking removes the same view again by its tag.
        module.unmarkSensitiveViews(JavaOnlyArray.of(8))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(view in sensitive)
    }
}
