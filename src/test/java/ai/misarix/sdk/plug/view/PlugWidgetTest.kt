/*
 * Drives the support widget's activity and dialog under Robolectric. The web page is simulated by
 * posting messages through a shadowed message channel, and the test reads back the last JavaScript
 * the widget evaluated. The tests share process-wide SDK state (identification, configuration,
 * pending queue), so configureInDialogMode configures only when needed. The name-ascending method
 * order makes the push test run before any widget has drained the queue. Each test builds an
 * activity, finds the widget and the object name the page script uses, then decodes the page-bound
 * message from that script.
 */
package ai.misarix.sdk.plug.view

import ai.misarix.sdk.MisaRix
import ai.misarix.sdk.MisaRixTest
import ai.misarix.sdk.SdkState
import ai.misarix.sdk.core.R
import ai.misarix.sdk.model.MisaRixTheme
import ai.misarix.sdk.plug.activity.PlugActivity
import ai.misarix.sdk.onSupportEventListener
import ai.misarix.sdk.showSupport
import ai.misarix.sdk.support.OnConversationStart
import ai.misarix.sdk.support.SupportEvent
import ai.misarix.stubs.WebMessageChannel
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The support widget in dialog mode, and the page's messages through the WebView's message channel. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WebMessageChannel.ShadowWebViewFeature::class, WebMessageChannel.ShadowWebViewCompat::class])
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class PlugWidgetTest {

    /**
     * Polls a condition while draining the main looper, where SDK results such as identification
     * and activity starts are delivered. After 30 seconds of wall-clock time, check throws an
     * IllegalStateException that names what was awaited.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // Each pass runs the queued main-looper tasks before sleeping 20 ms, giving background
            // threads time to post their results back.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The text the page's onmessage receives: the script's one argument, a string literal. */
    private fun pageText(js: String, objectName: String) =
        JSONTokener(js.removePrefix("$objectName.onmessage(").removeSuffix(")")).nextValue() as String

    private fun configureInDialogMode() {
        MisaRixTest.api
        // The guard lets the repeated calls from each test skip configure once a user is
        // identified, so later tests reuse the existing session.
        if (!MisaRix.isUserIdentified()) {
            // prefersDialogMode = true selects dialog presentation, which b07 checks as a styled
            // bottom sheet.
            MisaRix.configure(RuntimeEnvironment.getApplication(), MisaRixTest.APP_ID, prefersDialogMode = true)
            waitFor("anonymous identify") { MisaRix.isUserIdentified() }
        }
    }

    /** Runs first: no widget is open yet, so the pushed screen waits in the queue for the page. */
    @Test
    fun b06_pushedConversationOpensWhenTheWidgetIsReady() {
        configureInDialogMode()
        val app = RuntimeEnvironment.getApplication()
        // The push item of type conversation with id conv-9 is what later appears as
        // activePageOptions.id in the openWidget message.
        MisaRix.processPushNotification(app, """{"notification_id":"n2","type":"message","title":"t","body":"b","state":"unread",
            "actor":{"id":"u1","display_name":"Agent","type":"dev_user","id_v1":null},"item":{"id":"conv-9","type":"conversation"}}""")
        var started: Intent? = null
        waitFor("support screen") {
            // nextStartedActivity removes the recorded intent, so the loop keeps it in started
            // before testing it.
            started = shadowOf(app).nextStartedActivity
            started != null
        }
        // Building the activity from the started intent passes the push's extras to the widget
        // screen.
        val activity = Robolectric.buildActivity(PlugActivity::class.java, started).setup().get()
        val widget = activity.findViewById<PlugWidget>(R.id.plug_widget)
        val objectName = activity.getString(R.string.widget_object_id)

        // The page's ready message releases the queued screen; the assertions then read the
        // widget's reply and check that the pending queue was emptied.
        WebMessageChannel.postFromPage(widget, objectName, """{"type":"ON_PLUG_WIDGET_READY"}""")
        // pageText strips the onmessage call wrapper and parses the remaining JSON string literal,
        // giving the exact text the page would receive.
        val open = JSONObject(pageText(shadowOf(widget).lastEvaluatedJavascript, objectName))
        assertEquals("openWidget", open.getString("type"))
        assertEquals("conv-9", JSONObject(open.getString("activePageOptions")).getString("id"))
        assertTrue(SdkState.pendingQueue.isEmpty())
    }

    @Test
    fun b07_dialogModeShowsSupportInTheStyledBottomSheet() {
        configureInDialogMode()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        MisaRix.showSupport(activity)

        var sheet: PlugDialogFragment? = null
        waitFor("bottom sheet") {
            sheet = activity.supportFragmentManager.findFragmentByTag("SupportBottomSheet") as PlugDialogFragment?
            sheet?.dialog?.isShowing == true
        }
        // sheet is assigned inside the polling lambda, so it is a var and needs !! after the wait.
        assertEquals(R.style.MisaRixBottomSheetStyle, sheet!!.theme)
        val dialog = sheet!!.dialog as BottomSheetDialog
        val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)!!
        // The outline provider and dismissWithAnimation are observed only after the dialog shows,
        // so the test waits for them instead of asserting at once.
        waitFor("sheet set up") { bottomSheet.outlineProvider is CornerRadiusOutlineProvider && dialog.dismissWithAnimation }
        assertFalse(dialog.behavior.isDraggable)
        assertTrue(dialog.behavior.skipCollapsed)
        // The widget inside the sheet must have loaded the environment's plugin URL.
        assertEquals(SdkState.environment.pluginUrl, shadowOf(sheet!!.widget!!).lastLoadedUrl)
    }

    @Test
    fun b07_readyFromThePageSendsTheInitMessageWithSessionTokenAndTheme() {
        configureInDialogMode()
        MisaRix.updateTheme(MisaRixTheme.DARK)
        val activity = Robolectric.buildActivity(PlugActivity::class.java).setup().get()
        val widget = activity.findViewById<PlugWidget>(R.id.plug_widget)

        val objectName = activity.getString(R.string.widget_object_id)
        // Posts the bare text ready; postFromPage must return 1 before the reply is read.
        assertEquals(1, WebMessageChannel.postFromPage(widget, objectName, "ready"))

        val js = shadowOf(widget).lastEvaluatedJavascript
        // The init message is encoded twice: the envelope's data field is itself a JSON string,
        // which is parsed again on the next line.
        val envelope = JSONObject(pageText(js, objectName))
        assertEquals("initialize_plug_sdk", envelope.getString("type"))
        val init = JSONObject(envelope.getString("data"))
        // session_token must equal the configuration's access token, theme must be the lowercase
        // dark set above, and support_id must be the app id.
        assertEquals(SdkState.configuration!!.accessToken, init.getString("session_token"))
        assertEquals("dark", init.getString("theme"))
        assertEquals(MisaRixTest.APP_ID, init.getString("support_id"))
    }

    @Test
    fun b08_conversationStartReachesTheListenerAndCloseFinishesTheScreen() {
        configureInDialogMode()
        val events = mutableListOf<SupportEvent>()
        MisaRix.onSupportEventListener { events += it }
        val activity = Robolectric.buildActivity(PlugActivity::class.java).setup().get()
        val widget = activity.findViewById<PlugWidget>(R.id.plug_widget)
        val objectName = activity.getString(R.string.widget_object_id)

        // A plain-text conversation message must reach the listener as exactly one
        // OnConversationStart carrying conv-5.
        WebMessageChannel.postFromPage(widget, objectName, "conversation conv-5")
        assertEquals(listOf(OnConversationStart(conversationId = "conv-5")), events)

        WebMessageChannel.postFromPage(widget, objectName, """{"type":"ON_PLUG_WIDGET_CLOSE_BUTTON_CLICKED"}""")
        // The close-button message makes the widget call the page's shutdown function and then
        // finish the activity.
        assertEquals("window.plugSDK.shutdownSDK()", shadowOf(widget).lastEvaluatedJavascript)
        assertTrue(activity.isFinishing)
    }
}
