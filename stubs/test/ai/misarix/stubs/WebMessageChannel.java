// Stand-in for the WebView engine's web-message channel (androidx.webkit WebMessageListener), which
// Robolectric's WebView lacks: Robolectric shadows of WebViewFeature (WEB_MESSAGE_LISTENER supported)
// and WebViewCompat.addWebMessageListener (keeps each WebView's listeners with their JS object name
// and allowed origin rules). postFromPage(...) is what the loaded page's script sends: it reaches
// the listeners of that object name only when the page's origin matches one of their rules.
package ai.misarix.stubs;

import android.net.Uri;
import android.webkit.WebView;
import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.WebMessageCompat;
import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewFeature;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static org.robolectric.Shadows.shadowOf;

public final class WebMessageChannel {

    private static final Map<WebView, List<Registration>> LISTENERS = new WeakHashMap<>();

    private static final class Registration {
        final String objectName;
        final Set<String> originRules;
        final WebViewCompat.WebMessageListener listener;

        Registration(String objectName, Set<String> originRules, WebViewCompat.WebMessageListener listener) {
            this.objectName = objectName;
            this.originRules = originRules;
            this.listener = listener;
        }
    }

    /** Replies the page would receive through its JS object. */
    public static final class PageReplies extends JavaScriptReplyProxy {
        public final List<String> messages = new ArrayList<>();

        @Override public void postMessage(String message) { messages.add(message); }

        @Override public void postMessage(byte[] message) { messages.add(new String(message)); }
    }

    /**
     * The page that the WebView last loaded posts {@code message} through
     * {@code window.<objectName>.postMessage}. Returns how many listeners received it.
     */
    public static synchronized int postFromPage(WebView webView, String objectName, String message) {
        String url = shadowOf(webView).getLastLoadedUrl();
        if (url == null) return 0;
        Uri page = Uri.parse(url);
        String origin = page.getScheme() + "://" + page.getHost() + (page.getPort() != -1 ? ":" + page.getPort() : "");
        int delivered = 0;
        for (Registration r : new ArrayList<>(LISTENERS.getOrDefault(webView, new ArrayList<>()))) {
            if (!r.objectName.equals(objectName)) continue;
            if (!r.originRules.contains("*") && !r.originRules.contains(origin)) continue;
            r.listener.onPostMessage(webView, new WebMessageCompat(message), Uri.parse(origin), true, new PageReplies());
            delivered++;
        }
        return delivered;
    }

    @Implements(WebViewFeature.class)
    public static class ShadowWebViewFeature {
        @Implementation
        public static boolean isFeatureSupported(String feature) {
            return WebViewFeature.WEB_MESSAGE_LISTENER.equals(feature);
        }
    }

    @Implements(WebViewCompat.class)
    public static class ShadowWebViewCompat {
        @Implementation
        public static void addWebMessageListener(WebView webView, String jsObjectName, Set<String> allowedOriginRules,
                WebViewCompat.WebMessageListener listener) {
            synchronized (WebMessageChannel.class) {
                LISTENERS.computeIfAbsent(webView, w -> new ArrayList<>())
                        .add(new Registration(jsObjectName, allowedOriginRules, listener));
            }
        }
    }
}
