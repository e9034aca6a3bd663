package ai.misarix.sdk.plug.view

import ai.misarix.sdk.SdkState
import ai.misarix.sdk.core.R
import ai.misarix.sdk.extensions.parseJsonOrNull
import ai.misarix.sdk.interfaces.MisaRixIdentity
import ai.misarix.sdk.model.MisaRixTheme
import ai.misarix.sdk.model.SupportScreenPayload
import ai.misarix.sdk.model.getScreenDescription
import ai.misarix.sdk.model.toJsonString
import ai.misarix.sdk.support.OnConversationStart
import ai.misarix.sdk.utils.SdkLogger
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.activity.result.ActivityResultLauncher
import androidx.webkit.JavaScriptReplyProxy
import androidx.webkit.WebMessageCompat
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import com.tordaza.logging.LoggerManager
import com.tordaza.utilities.LoggingUtils
import java.lang.ref.WeakReference
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.json.JSONObject

/**
 * A WebView-based widget that hosts the MisaRix Support Chat.
 *
 * Use it inside a Dialog or another view to render the support experience.
 */
class PlugWidget : WebView {
    /**
     * Launcher used to open a file picker and receive selected URIs.
     */
    lateinit var filePickerLauncher: ActivityResultLauncher<Intent>

    /**
     * File picker callback to send back to the JS side.
     * Used when the WebView requests a file.
     */
    @JvmField
    var filePathCallback: ValueCallback<Array<Uri>>? = null

    val logTag = "MISARIX WEB"

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        SdkState.activityRef = WeakReference(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        SdkState.activityRef = null
    }

    // Initializes the WebView and loads the Support Chat (Plug Web SDK)

    /**
     * Loads the Support Chat (Plug Web SDK).
     *
     * @param body Initial JSON payload to prime the web widget.
     * @param onCompleted Callback invoked when the chat flow completes.
     */
    fun setupWebView(body: String, onCompleted: () -> Unit) {
        val plugSdkUrl = SdkState.environment.pluginUrl
        if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER)) {
            WebViewCompat.addWebMessageListener(
                this,
                context.getString(R.string.widget_object_id),
                setOf(originOf(plugSdkUrl))
            ) { view, message, sourceOrigin, isMainFrame, replyProxy ->
                handleWebMessage(
                    view,
                    message,
                    sourceOrigin,
                    isMainFrame,
                    replyProxy,
                    body,
                    onCompleted
                )
            }
        }
        // Keep the WebView surface transparent over our custom backgrounds
        backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)

        // Ensure cookies are allowed in third-party context
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
        CookieManager.allowFileSchemeCookies()

        // Hook up navigation interception and file pickers
        webViewClient = PlugWebViewClient(this@PlugWidget, onCompleted)
        webChromeClient = WidgetChromeClient(this@PlugWidget)

        with(settings) {
            javaScriptEnabled = true // Enable the JS that makes the widget work
            domStorageEnabled = true // For web storage APIs used by the web app
            databaseEnabled = true   // For DB storage APIs used by the web app
        }

        // Load the Plug Web SDK URL from the current environment
        loadUrl(plugSdkUrl)
    }

    /**
     * Returns the origin (scheme, host and optional port) of the given URL.
     */
    private fun originOf(url: String): String {
        val uri = Uri.parse(url)
        val port = if (uri.port != -1) ":${uri.port}" else ""
        return "${uri.scheme}://${uri.host}$port"
    }

    /**
     * Asks the Plug Web SDK to navigate back.
     */
    fun navigateBack() {
        evaluateJavascript("window.plugSDK.goBack()", null)
    }


    /**
     * Change the widget theme (e.g., dark/light).
     *
     * @param theme The theme to apply to the Plug Web SDK.
     */
    fun applyTheme(theme: MisaRixTheme) {
        val themeString = theme.themeName
        evaluateJavascript("window.plugSDK.toggleTheme(\"$themeString\")", null)
    }

    /*
    * Sending messages into the webview through Plug SDK APIs
    *
    * This is the SDK-to-WebView channel. Use it when native code wants
    * to tell the web widget to do something (open chat, apply theme, etc.).
    */

    /**
     * Sends a message to the Plug WebView JS bridge. The message will surface
     * on the web side via MisaRixPlug.onmessage
     *
     * @param message The message to send.
     */
    private fun postToPlug(message: String) {
        val js = "MisaRixPlug.onmessage(${JSONObject.quote(message)})"
        SdkLogger.infoLogged(logTag, "executeOnMessage: $js")
        evaluateJavascript(js, null)
    }

    /**
     *  Receiving messages from webview and redirecting them to the app
     *
     * @param view webview
     * @param message data from webview.
     * @param sourceOrigin source from where the message is sent.
     * @param isMainFrame whether the main frame sent the data or not.
     * @param replyProxy used to communicate back to the web content.
     *
     * This is the WebView-to-SDK channel. We use it when the web widget
     * tells the native app something important like "ready" or
     * "conversation started" so we can react accordingly.
     */
    private fun handleWebMessage(
        view: WebView,
        message: WebMessageCompat,
        sourceOrigin: Uri,
        isMainFrame: Boolean,
        replyProxy: JavaScriptReplyProxy,
        body: String,
        onCompleted: () -> Unit
    ) {
        // SDK -> Android(App)

        // Try to parse web message data as JSON; some web messages are plain strings.
        val payloadJson: JSONObject? =
            message.data?.let { payloadMessage: String ->
                payloadMessage.parseJsonOrNull()
            }
        SdkLogger.infoLogged(logTag, "plugEvent: $payloadJson")
        LoggerManager.getInstance().d("MISARIX SDK",LoggingUtils.getInstance().createMessage("PlugWidget" ,"plugEvent: $payloadJson"))

        // When ready, send initialize as a small JSON envelope.
        if (message.data == "ready") {
            val jsonMessage: String = buildJsonObject {
                put("type", "initialize_plug_sdk")
                put("data", body)
            }.toString()
            postToPlug(jsonMessage)
            return
        }

        // WebView -> Android(App)
        // When a conversation starts, send the conversation ID to the SDK Delegate.
        if (message.data?.startsWith("conversation") == true) {
            message.data?.split(" ")?.get(1)?.let {
                SdkState.supportManager.dispatch(OnConversationStart(conversationId = it))
            }
            return
        }

        when {
            // ON_PLUG_WIDGET_READY: web widget is ready to accept screens.
            payloadJson?.has("type") == true && payloadJson.getString("type") == "ON_PLUG_WIDGET_READY" -> {
                // Drain any screens queued before the widget was ready.
                if (SdkState.pendingQueue.isNotEmpty()) {
                    MisaRixIdentity.flushSupportScreenQueue()
                } else {
                    openWidget(SupportScreenPayload.Home)
                }
            }

            // ON_PLUG_WIDGET_CLOSE_BUTTON_CLICKED: user intentionally closed the widget.
            payloadJson?.has("type") == true && payloadJson.getString("type") == "ON_PLUG_WIDGET_CLOSE_BUTTON_CLICKED" -> {
                SdkLogger.debug(logTag, "shutdownSDK")
                evaluateJavascript("window.plugSDK.shutdownSDK()", null)
                onCompleted()
            }
        }
    }

    /**
     * Send the Plug web SDK a shutdownSDK message to stop
     * the Plug Web SDK cleanly.
     *
     */
    private fun shutdown() {
        SdkLogger.debug(logTag, "shutdownSDK")
        evaluateJavascript("window.plugSDK.shutdownSDK()", null)
    }

    /**
     * Sends a request to the WebView to open (or navigate to) a specific screen.
     *
     * This method serializes the provided [payload] into a JSON object and
     * posts it to the WebView via `postToPlug`.
     *
     * If the payload is of type [SupportScreenPayload.Home], it is treated as the default screen:
     * no `activePage` or `activePageOptions` are sent, and the WebView is expected to navigate to its default/home screen.
     *
     * @param payload Describes the screen to open, along with any optional parameters.
     *
     * @see SupportScreenPayload
     */
    internal fun openWidget(payload: SupportScreenPayload) {
        val message = buildJsonObject {
            put("type", "openWidget")
            when (payload) {
                is SupportScreenPayload.Home -> {
                    // No activePage/activePageOptions -> default/home screen.
                }

                else -> {
                    put("activePage", payload.getScreenDescription())
                    put("activePageOptions", payload.toJsonString())
                }
            }
        }.toString()
        postToPlug(message)
    }

    /**
     * Passes the URIs picked in the file picker back to the JS side,
     * or null when nothing was picked.
     *
     * @param resultCode Result code returned by the file picker.
     * @param intent Result data holding the picked URIs.
     */
    fun handleFilePickerResult(resultCode: Int, intent: Intent?) {
        val uris: Array<Uri>? = if (resultCode == Activity.RESULT_OK && intent != null) {
            if (intent.clipData != null) {
                // Multiple files were picked
                val clipData = intent.clipData!!
                Array(clipData.itemCount) { index -> clipData.getItemAt(index).uri }
            } else if (intent.data != null) {
                arrayOf(intent.data!!)
            } else {
                null
            }
        } else {
            null
        }
        filePathCallback?.onReceiveValue(uris)
        filePathCallback = null
    }

    /**
     * Tells the Plug web SDK to open the create conversation screen.
     */
    fun openCreateConversation() {
        evaluateJavascript("window.plugSDK.openWidget(\"create_conversation\")", null)
    }

    companion object {

        @JvmStatic
        fun shutdown(plugWidget: PlugWidget) {
            plugWidget.shutdown()
        }

        /**
         * Opens the file picker and handles the result
         */
        @JvmStatic
        fun launchFilePicker(plugWidget: PlugWidget) {
            // Intent for opening any file type and allows multiple selections
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "*/*"
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }

            try {
                // Launch system file picker
                plugWidget.filePickerLauncher.launch(
                    Intent.createChooser(intent, "Select Files")
                )

            } catch (_: Exception) {
                // if no file manager is found or something goes wrong
                plugWidget.filePathCallback?.onReceiveValue(null)
                plugWidget.filePathCallback = null
            }
        }
    }
}
