/*
 * Keeps three weak registries of on-screen views to be masked: maskable captured views, web views
 * and view models flagged for masking, each keyed by its View so a dropped view can be garbage
 * collected. registerViews sorts a mixed list of models into these maps, hooks this tracker into
 * the scroll events of captured and web views, and prunes views neither attached nor shown. The
 * query methods copy a map, skip entries not shown or not attached, and gather masked screen
 * locations or rectangles. A scroll posts messages to a main-thread handler that resets the web
 * view monitors, and all map access is synchronized on this tracker.
 */
package com.tordaza.services.privacy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

import com.tordaza.external.displaycrawler.internal.model.Visibility;
import com.tordaza.external.displaycrawler.internal.model.capture.MaskableView;
import com.tordaza.external.displaycrawler.internal.model.view.ViewModel;
import com.tordaza.external.displaycrawler.internal.model.view.WebViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class MaskedViewTracker implements ViewTreeObserver.OnScrollChangedListener {

    /**
     * Weak keys mean an entry can disappear once its View is collected, which is why every loop
     * works on a copy.
     */
    public final WeakHashMap<View, MaskableView> capturedViews = new WeakHashMap<>();
    public final WeakHashMap<View, WebViewModel> webViews = new WeakHashMap<>();
    public final WeakHashMap<View, ViewModel> viewModels = new WeakHashMap<>();
    /**
     * Messages are handled on the main thread whatever thread posted them.
     */
    public final Handler scrollHandler = new Handler(Looper.getMainLooper(), this::onScrollMessage);

    public synchronized void reset() {
        cleanUpViews();
        capturedViews.clear();
        viewModels.clear();
        webViews.clear();
    }

    /**
     * Returns an empty list when nothing is tracked or visible; each shown, attached view adds all
     * of its masked locations.
     */
    public synchronized ArrayList getMaskedLocationsOnCapturedViews() {
        ArrayList maskedLocations = new ArrayList();
        for (Map.Entry entry : new HashMap<>(capturedViews).entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            MaskableView maskableView = (MaskableView) entry.getValue();
            if (maskableView == null || !maskableView.isShown() || !maskableView.isAttachedToWindow()) {
                continue;
            }
            maskedLocations.addAll(maskableView.getMaskedLocationsOnScreen());
        }
        return maskedLocations;
    }

    /**
     * Collects the original rectangle of each masked view model whose view is currently visible on
     * screen.
     */
    public synchronized ArrayList getVisibleOriginalRects() {
        ArrayList rects = new ArrayList();
        for (Map.Entry entry : new HashMap<>(viewModels).entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            ViewModel viewModel = (ViewModel) entry.getValue();
            if (viewModel == null || viewModel.getVisibility() != Visibility.VISIBLE || !viewModel.isShown() || !viewModel.isAttachedToWindow()) {
                continue;
            }
            rects.add(viewModel.getOriginalRect());
        }
        return rects;
    }

    public synchronized void cleanUpViews() {
        for (View view : new ArrayList<>(viewModels.keySet())) {
        }
        for (View view : new ArrayList<>(webViews.keySet())) {
        }
        for (View view : new ArrayList<>(capturedViews.keySet())) {
        }
    }

    public synchronized void resetWebViewMonitors() {
        for (WebViewModel next : new ArrayList<>(webViews.values())) {
            next.resetMonitor();
        }
    }

    /**
     * Returns true at the first web view that is scrolling or zooming, and false when none are
     * tracked.
     */
    public synchronized boolean isWebViewScrolling() {
        for (Map.Entry entry : new HashMap<>(webViews).entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            WebViewModel webViewModel = (WebViewModel) entry.getValue();
            if (webViewModel != null && (webViewModel.isScrolling() || webViewModel.isZooming())) {
                return true;
            }
        }
        return false;
    }

    public synchronized ArrayList getMaskedWebViewLocations() {
        ArrayList maskedLocations = new ArrayList();
        for (Map.Entry entry : new HashMap<>(webViews).entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            WebViewModel webViewModel = (WebViewModel) entry.getValue();
            if (webViewModel == null || !webViewModel.isShown() || !webViewModel.isAttachedToWindow()) {
                continue;
            }
            maskedLocations.addAll(webViewModel.getMaskedLocationsOnScreen());
        }
        return maskedLocations;
    }

    // Message 1 resets the web view monitors; message 0 only marks the end of the scroll delay
    public boolean onScrollMessage(Message message) {
        // Any nonzero what resets; returning true tells the Handler the message is consumed.
        if (message.what != 0) {
            resetWebViewMonitors();
        }
        return true;
    }

    @Override
    public void onScrollChanged() {
        // Removing pending messages first keeps only the latest pair queued: scroll callbacks at 0
        // ms and 50 ms leave one message 0, due at 150 ms, and the monitors reset soon after each
        // callback.
        scrollHandler.removeMessages(0);
        scrollHandler.removeMessages(1);
        scrollHandler.sendEmptyMessageDelayed(1, 0);
        scrollHandler.sendEmptyMessageDelayed(0, 100);
    }

    /**
     * Only web views that are attached, shown and fully loaded (progress 100) get the script, and
     * each result goes to its own model's monitor; WebView calls must be made on the WebView's
     * thread, normally the main thread.
     */
    public synchronized void runScriptOnWebViews(String script) {
        for (Map.Entry entry : new HashMap<>(webViews).entrySet()) {
            // Every key here is cast to WebView, so registerViews must only ever store WebView
            // instances in webViews.
            WebView webView = (WebView) entry.getKey();
            if (webView.isAttachedToWindow() && webView.isShown() && webView.getProgress() == 100) {
                webView.evaluateJavascript(script, ((WebViewModel) entry.getValue())::updateWebDisplayMonitor);
            }
        }
    }

    /**
     * A view already tracked keeps its first model; captured and web views get this tracker as a
     * scroll listener once, when first added, while masked view models get none.
     */
    public synchronized void registerViews(ArrayList viewModels) {
        ArrayList maskableViews = new ArrayList();
        for (Object viewModel : viewModels) {
            if (viewModel instanceof MaskableView) {
                maskableViews.add((MaskableView) viewModel);
            }
        }
        for (MaskableView maskableView : (ArrayList<MaskableView>) maskableViews) {
            View view = maskableView.getView();
            if (view != null && !this.capturedViews.containsKey(view)) {
                view.getViewTreeObserver().addOnScrollChangedListener(this);
                this.capturedViews.put(view, maskableView);
            }
        }
        ArrayList webViews = new ArrayList();
        for (Object viewModel : viewModels) {
            if (viewModel instanceof WebViewModel) {
                webViews.add((WebViewModel) viewModel);
            }
        }
        for (WebViewModel webViewModel : (ArrayList<WebViewModel>) webViews) {
            View webView = webViewModel.getWebView();
            if (webView != null && !this.webViews.containsKey(webView)) {
                webView.getViewTreeObserver().addOnScrollChangedListener(this);
                this.webViews.put(webView, webViewModel);
            }
        }

        ArrayList textViews = new ArrayList();
        for (Object viewModel : viewModels) {
            if (viewModel instanceof ViewModel && ((ViewModel) viewModel).shouldMask()) {
                textViews.add((ViewModel) viewModel);
            }
        }

        for (ViewModel viewModel : (ArrayList<ViewModel>) textViews) {
            View view = viewModel.getView();
            if (view != null && !this.viewModels.containsKey(view)) {
                this.viewModels.put(view, viewModel);
            }
        }

        cleanUpViews();
        // Drop views that are neither attached nor shown
        for (Map.Entry entry : new HashMap<>(capturedViews).entrySet()) {
            View key = (View) entry.getKey();
            // A view stays if it is either attached or shown; for instance an attached view with
            // visibility GONE is kept.
            if (!key.isAttachedToWindow() && !key.isShown()) {
                capturedViews.remove(key);
            }
        }
        for (Map.Entry entry : new HashMap<>(this.webViews).entrySet()) {
            // Same cast assumption as runScriptOnWebViews.
            WebView key = (WebView) entry.getKey();
            if (!key.isAttachedToWindow() && !key.isShown()) {
                this.webViews.remove(key);
            }
        }
        for (Map.Entry entry : new HashMap<>(this.viewModels).entrySet()) {
            View key = (View) entry.getKey();
            if (!key.isAttachedToWindow() && !key.isShown()) {
                this.viewModels.remove(key);
            }
        }
    }
}
