/*
 * Hands WebView file-chooser requests to the plug widget, which stores the result callback and
 * opens its file picker.
 */
package ai.misarix.sdk.plug.view;

import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class WidgetChromeClient extends WebChromeClient {
    public final PlugWidget widget;

    public WidgetChromeClient(PlugWidget widget) {
        this.widget = widget;
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback, FileChooserParams fileChooserParams) {
        this.widget.filePathCallback = filePathCallback;
        PlugWidget.launchFilePicker(this.widget);
        // Returning true tells WebView that the widget will answer through the stored callback.
        return true;
    }
}
