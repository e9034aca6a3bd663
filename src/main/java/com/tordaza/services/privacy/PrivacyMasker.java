/*
 * Keeps per-tracker records of views that need masking and pushes a privacy monitor script into
 * tracked WebViews. refreshMasks flattens a snapshot tree: a shown root registers its views and
 * then goes through submitMasks, while a hidden root removes its views from the tracker.
 * submitMasks returns early when no WebViews are tracked and resets their monitors when the gate
 * reports capture blocked. Otherwise it defers injectScript, which reads the script asset once and
 * caches it. The shown code reads and prunes tracker entries while holding the tracker's own
 * monitor.
 */
package com.tordaza.services.privacy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.tordaza.external.displaycrawler.DisplayCrawler;
import com.tordaza.external.displaycrawler.internal.model.ViewSnapshot;
import com.tordaza.external.displaycrawler.internal.model.capture.MaskableView;
import com.tordaza.external.displaycrawler.internal.model.view.ViewGroupModel;
import com.tordaza.external.displaycrawler.internal.model.view.ViewModel;
import com.tordaza.external.displaycrawler.internal.model.view.WebViewModel;
import com.tordaza.services.recording.RecordingGate;
import com.tordaza.utilities.AppContext;
import com.tordaza.utilities.HandlerProvider;
import com.tordaza.utilities.ScriptAssetLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Tracks the views to mask and injects the privacy script into WebViews.
 */
public final class PrivacyMasker implements HandlerProvider {

    /**
     * Two separate trackers, both empty at construction; the shown methods act on whichever
     * tracker a caller passes in, not on these fields.
     */
    public final MaskedViewTracker viewRegistry;
    public final MaskedViewTracker pendingRegistry;
    public final Handler mainHandler;

    public final ScriptAssetLoader assetLoader;
    public final PrivacyGate gate;

    /**
     * Holds the javascript: URL built from the asset; stays null until the first injectScript
     * call.
     */
    public String cachedScript = null;
    public String scriptPrefix;

    @Override
    public Handler getHandler() {
        return mainHandler;
    }

    public PrivacyMasker(PrivacyGate privacyState) {
        this.viewRegistry = new MaskedViewTracker();
        this.pendingRegistry = new MaskedViewTracker();
        // Bound to the main looper, so anything posted here runs on the UI thread, where WebView
        // calls belong.
        this.mainHandler = new Handler(Looper.getMainLooper());
        Context context = AppContext.getContext();
        this.assetLoader = new ScriptAssetLoader(context);
        this.gate = privacyState;
        this.cachedScript = null;
        this.scriptPrefix = "";
    }

    /**
     * Registers the snapshot's views while the root is shown; otherwise stops
     * tracking every view of the root's subtree.
     *
     * @param root the root ViewGroupModel of the snapshot.
     */
    public void refreshMasks(MaskedViewTracker deliver, ViewGroupModel root) {
        if (deliver == null) {
            return;
        }

        // Flattened once and reused by both branches; the hidden branch scans this list three
        // times, once per snapshot kind.
        final ArrayList<ViewSnapshot> all = DisplayCrawler.flattenViews(root);

        // A visible root adds its views and immediately re-checks WebView injection; a hidden root
        // only prunes.
        if (root.isShown()) {
            deliver.registerViews(all);
            submitMasks(deliver);
        } else {
            // Locking the tracker makes the three removals one step for other code that locks it,
            // such as the emptiness check in submitMasks.
            synchronized (deliver) {
                ArrayList<MaskableView> maskables = new ArrayList<>();
                for (ViewSnapshot snapshot : all) {
                    if (snapshot instanceof MaskableView) {
                        maskables.add((MaskableView) snapshot);
                    }
                }
                for (MaskableView maskable : maskables) {
                    View view = maskable.getView();
                    if (view != null) {
                        // Snapshots whose view is null are skipped; removing a view the tracker
                        // never held leaves it unchanged.
                        deliver.capturedViews.remove(view);
                    }
                }
                ArrayList<WebViewModel> webViewModels = new ArrayList<>();
                for (ViewSnapshot snapshot : all) {
                    if (snapshot instanceof WebViewModel) {
                        webViewModels.add((WebViewModel) snapshot);
                    }
                }
                for (WebViewModel webViewModel : webViewModels) {
                    WebView webView = webViewModel.getWebView();
                    if (webView != null) {
                        deliver.webViews.remove(webView);
                    }
                }
                ArrayList<ViewModel> maskedModels = new ArrayList<>();
                for (ViewSnapshot snapshot : all) {
                    // Only snapshots flagged shouldMask are pruned from viewModels; other
                    // ViewModels stay tracked.
                    if (snapshot instanceof ViewModel && snapshot.shouldMask()) {
                        maskedModels.add((ViewModel) snapshot);
                    }
                }
                for (ViewModel viewModel : maskedModels) {
                    View view = viewModel.getView();
                    if (view != null) {
                        deliver.viewModels.remove(view);
                    }
                }
            }
        }
    }

    /**
     * Injects the privacy script into the tracked WebViews, or resets their
     * monitors while capture is blocked.
     */
    public void submitMasks(MaskedViewTracker targets) {
        final boolean empty;
        // Copying the flag out lets the lock drop before the gate check and the deferred
        // injection.
        synchronized (targets) { empty = targets.webViews.isEmpty(); }
        if (empty) {
            return;
        }
        // The gate must also be a RecordingGate; any other PrivacyGate makes this cast throw
        // ClassCastException.
        if (((RecordingGate) gate).isBlocked()) {
            targets.resetWebViewMonitors();
            return;
        }
        // Deferred through HandlerProvider's runOnHandler rather than run on the calling thread.
        runOnHandler(() -> injectScript(targets));
    }

    /**
     * Loads the monitor script from the assets once, then runs it on the
     * tracked WebViews.
     */
    public void injectScript(final MaskedViewTracker targets) {
        // An empty cache counts like null, so only a non-empty string skips the load.
        if (cachedScript == null || cachedScript.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            InputStream stream = null;
            InputStreamReader streamReader = null;
            BufferedReader reader = null;
            try {
                stream = assetLoader.context.getAssets().open("misarix-monitor.min.js");
                streamReader = new InputStreamReader(stream);
                reader = new BufferedReader(streamReader);
                String line;
                // readLine drops line terminators and nothing adds them back, so the lines are
                // joined end to end.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
            } catch (IOException e) {
                // A read error is only printed; whatever was read before it is still used.
                e.printStackTrace();
            } finally {
                try {
                    if (streamReader != null) {
                        streamReader.close();
                    }
                    if (stream != null) {
                        stream.close();
                    }
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Set even after a failed read: with nothing read the value is "javascript:", which is
            // non-empty, so later calls never reload the asset.
            cachedScript = String.format("javascript:%s", builder.toString());
        }
        targets.runScriptOnWebViews(cachedScript);
    }
}
