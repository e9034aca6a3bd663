package ai.misarix.sdk.plug.view

import ai.misarix.sdk.SdkState
import ai.misarix.sdk.utils.SdkLogger
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Web client used by PlugWidget to handle navigation and URL overrides.
 *
 * - Forwards URL strings to an optional user-provided callback @see  SdkState.callback
 * - Without a callback, opens http/https URLs via an external browser
 * - Shuts down the SDK while a session is active.
 */
class PlugWebViewClient(
    private val widget: PlugWidget,
    private val onCompleted: () -> Unit
) :
    WebViewClient() {

    /**
     * Decides what happens with a URL the widget navigates to.
     * We mainly care about http/https links (e.g. when users tap links inside the chat).
     *
     * Always returns true, so the WebView never loads the URL itself.
     */
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {

        SdkLogger.debugLocal(
            widget.logTag,
            "Intercepting URL: ${request?.url}"
        )

        // If the host app registered a callback, give it the URL instead of opening it.
        val callback = SdkState.callback
        if (callback != null) {
            callback(request?.url.toString())
        } else if (request?.url?.scheme == "http" || request?.url?.scheme == "https") {
            // Only open http/https URLs in external browser.
            // Create an intent that Android recognizes as "view this URL".
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(request.url.toString())
            }
            // Launch the intent to open the link outside the app.
            widget.context.startActivity(intent)
        }

        // While a session is active, shut down the Plug Web SDK and report completion
        if (SdkState.isSessionActive()) {
            PlugWidget.shutdown(widget)
            onCompleted()
        }
        return true
    }
}
