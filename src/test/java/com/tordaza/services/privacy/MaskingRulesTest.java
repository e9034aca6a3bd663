/*
 * Checks which screen regions the privacy masker hides in a recorded activity: marked and password
 * views, regions a WebView's monitor script reports, and regions from an app-supplied
 * mask-location provider. Each test adds views to a vertical layout in a Robolectric activity.
 * crawlActivity turns the decor view into a model, refreshMasks applies it to the manager's
 * MaskedViewTracker, and the test then reads rectangles back from the tracker. The main looper is
 * idled so posted layout and script work runs before results are checked.
 */
package com.tordaza.services.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.text.InputType;
import android.util.ArraySet;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.location.mask.MaskLocationRegistry;

import com.tordaza.TordaZa;
import com.tordaza.bridge.model.MaskLocationProvider;
import com.tordaza.bridge.model.SnapshotMask;
import com.tordaza.external.displaycrawler.internal.converters.ConverterRegistry;
import com.tordaza.external.displaycrawler.internal.model.view.ComposeViewModel;
import com.tordaza.external.displaycrawler.internal.model.view.ViewGroupModel;
import com.tordaza.services.recording.CrashHandlers;
import com.tordaza.services.recording.RecordingManager;
import com.tordaza.services.recording.UiHandler;
import com.tordaza.utilities.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MaskingRulesTest {

    private ActivityController<Activity> controller;
    private LinearLayout layout;
    private RecordingManager manager;
    /**
     * A registry per test instance, so a converter registered in one test does not carry into
     * another.
     */
    private final ConverterRegistry converters = new ConverterRegistry();

    /**
     * A WebView whose page has finished loading. Robolectric's WebView has no engine to measure
     * and place it, so it takes the size and frame its parent gives.
     */
    static final class LoadedWebView extends WebView {
        LoadedWebView(Context context) {
            super(context);
        }

        @Override
        public int getProgress() {
            return 100;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Takes exactly the size the parent offers, here the 300 × 60 set by add.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        }

        @Override
        protected boolean setFrame(int left, int top, int right, int bottom) {
            // Writes View's own frame fields so getWidth, getHeight and getLocationOnScreen report
            // the frame the parent assigned; returning true reports the frame as changed.
            ReflectionHelpers.setField(View.class, this, "mLeft", left);
            ReflectionHelpers.setField(View.class, this, "mTop", top);
            ReflectionHelpers.setField(View.class, this, "mRight", right);
            ReflectionHelpers.setField(View.class, this, "mBottom", bottom);
            return true;
        }
    }

    /**
     * The host view of a cross-platform UI, crawled as a Compose view through the crawler's
     * model overrides.
     */
    static final class PlatformHostView extends FrameLayout {
        PlatformHostView(Context context) {
            super(context);
        }
    }

    @Before
    public void setUp() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        TordaZa.consentOptIn();
        TordaZa.startRecording(RuntimeEnvironment.getApplication(), "app-1", null);
        // The manager's handler wraps the CrashHandlers singleton; masking work is posted to it.
        manager = new RecordingManager(new UiHandler(CrashHandlers.getInstance()));
        controller = Robolectric.buildActivity(Activity.class).setup();
        layout = new LinearLayout(controller.get());
        layout.setOrientation(LinearLayout.VERTICAL);
        controller.get().setContentView(layout);
    }

    @After
    public void tearDown() {
        TordaZa.setMaskLocationProvider(null);
        TordaZa.stopRecording(true);
        // Drops anything still queued on the manager's handler so it cannot run during the next
        // test.
        manager.uiHandler.removeCallbacksAndMessages(null);
    }

    private View add(View view) {
        // Each view is 300 × 60 and stacked below the last one, so no two views share a rectangle.
        layout.addView(view, new LinearLayout.LayoutParams(300, 60));
        return view;
    }

    private ViewGroupModel crawlActivity() {
        // Runs 100 ms of main-looper work so layout and any posted tasks finish before the crawl.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View decor = controller.get().getWindow().getDecorView();
        ViewGroupModel root = (ViewGroupModel) converters.createModel(decor);
        // createModel only builds the root model; applyDataFromView fills it and its children from
        // the live views.
        root.applyDataFromView(converters, decor);
        return root;
    }

    // Editable and password text and views the app marks are masked; plain text is not, nor is a
    // view once the app unmarks it.
    @Test
    public void textFieldsPasswordsAndMarkedViewsAreMasked() {
        TextView plain = (TextView) add(new TextView(controller.get()));
        plain.setText("Total");
        View field = add(new EditText(controller.get()));
        TextView password = (TextView) add(new TextView(controller.get()));
        password.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        View card = add(new View(controller.get()));
        View banner = add(new View(controller.get()));
        TordaZa.markSensitiveView(card);
        TordaZa.markSensitiveView(banner);
        // The banner is unmarked right after being marked, so only the card stays marked.
        TordaZa.unmarkSensitiveView(banner);

        manager.privacyMasker.refreshMasks(manager.privacyMasker.viewRegistry, crawlActivity());

        ArrayList<Rect> masked = manager.privacyMasker.viewRegistry.getVisibleOriginalRects();
        // Ensures layout gave the field a real size, so the contains checks cannot pass on empty
        // rectangles.
        assertFalse(rectOf(field).isEmpty());
        // Exactly three regions: the EditText, the number-password TextView and the marked card.
        // The plain TextView and the unmarked banner are left out.
        assertEquals(3, masked.size());
        assertTrue(masked.contains(rectOf(field)));
        assertTrue(masked.contains(rectOf(password)));
        assertTrue(masked.contains(rectOf(card)));
    }

    private static Rect rectOf(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    // The monitor script asset runs in loaded WebViews; the regions its answer names are masked
    // in screen pixels, and the whole WebView while the page scrolls. Nothing runs while capture
    // is blocked.
    @Test
    public void webViewsMaskWhatTheMonitorScriptReports() throws Exception {
        WebView webView = (WebView) add(new LoadedWebView(controller.get()));
        PrivacyMasker masker = manager.privacyMasker;

        masker.refreshMasks(masker.viewRegistry, crawlActivity());
        // Runs the script evaluation that refreshMasks posts for the loaded WebView.
        shadowOf(Looper.getMainLooper()).idle();

        String script;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("misarix-monitor.min.js")) {
            script = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
        // The asset's trimmed text is evaluated as a javascript: URL.
        assertEquals("javascript:" + script, shadowOf(webView).getLastEvaluatedJavascript());

        // The page is 100 CSS px wide in a 300 px view: its field at (10, 5) 50x10 is (30, 15)
        // 150x30 in the view.
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue(
                "\"{\\\"IsScrolling\\\":false,\\\"isZooming\\\":false,\\\"locationsToMask\\\":"
                        + "[{\\\"origin\\\":{\\\"x\\\":10,\\\"y\\\":5},\\\"size\\\":{\\\"width\\\":50,\\\"height\\\":10}}],"
                        + "\\\"windowWidth\\\":100}\"");
        Rect view = rectOf(webView);
        assertEquals(Collections.singletonList(new Rect(view.left + 30, view.top + 15, view.left + 180, view.top + 45)),
                masker.viewRegistry.getMaskedWebViewLocations());

        // Moves both the looper and the wall clock past the debounce so the next answer is not
        // merged with the previous one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        Thread.sleep(150); // the monitor's 100 ms debounce reads the wall clock
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue(
                "\"{\\\"IsScrolling\\\":true,\\\"isZooming\\\":false,\\\"locationsToMask\\\":[],\\\"windowWidth\\\":100}\"");
        assertTrue(masker.viewRegistry.isWebViewScrolling());
        // While scrolling, the single masked region is the whole WebView rectangle rather than the
        // reported fields.
        assertEquals(Collections.singletonList(view), masker.viewRegistry.getMaskedWebViewLocations());

        TordaZa.pauseRecording();
        masker.refreshMasks(masker.viewRegistry, crawlActivity());
        shadowOf(Looper.getMainLooper()).idle();
        // Paused recording counts as blocked capture, so this refresh runs no script and clears
        // the scrolling state.
        assertFalse(masker.viewRegistry.isWebViewScrolling());
    }

    // Two monitor answers within the 100 ms debounce: the second one, where the field has moved,
    // is the one masked.
    @Test
    public void aQuickSecondMonitorAnswerMovesTheWebMask() {
        WebView webView = (WebView) add(new LoadedWebView(controller.get()));
        PrivacyMasker masker = manager.privacyMasker;
        masker.refreshMasks(masker.viewRegistry, crawlActivity());
        shadowOf(Looper.getMainLooper()).idle();

        // Both answers are sent back to back with no idling or sleep between them, well inside the
        // debounce.
        for (int y : new int[]{5, 25}) {
            shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue(
                    "\"{\\\"IsScrolling\\\":false,\\\"isZooming\\\":false,\\\"locationsToMask\\\":"
                            + "[{\\\"origin\\\":{\\\"x\\\":10,\\\"y\\\":" + y + "},\\\"size\\\":{\\\"width\\\":50,\\\"height\\\":10}}],"
                            + "\\\"windowWidth\\\":100}\"");
        }
        Rect view = rectOf(webView);
        // The second answer's y of 25 scales to 75 and its height of 10 to 30, giving a bottom of
        // 75 + 30 = 105.
        assertEquals(Collections.singletonList(new Rect(view.left + 30, view.top + 75, view.left + 180, view.top + 105)),
                masker.viewRegistry.getMaskedWebViewLocations());
    }

    // The regions of the app's mask-location provider (the Compose modifier's registry) are
    // masked on the views it hosts; a provider asking to skip the snapshot blocks capture.
    @Test
    public void maskLocationProviderMasksComposeViewsOrSkipsTheSnapshot() {
        // Makes the crawler model PlatformHostView as a Compose view, so provider regions apply to
        // it.
        converters.register(PlatformHostView.class, new ComposeViewModel());
        add(new PlatformHostView(controller.get()));
        MaskLocationRegistry registry = new MaskLocationRegistry();
        registry.masks.put("card-number", new Rect(0, 0, 90, 30));
        TordaZa.setMaskLocationProvider(registry);
        MaskedViewTracker tracker = manager.privacyMasker.viewRegistry;

        manager.privacyMasker.refreshMasks(tracker, crawlActivity());

        // The provider's rectangle comes back unchanged in the captured view's coordinates.
        assertEquals(Collections.singletonList(new Rect(0, 0, 90, 30)), tracker.getMaskedLocationsOnCapturedViews());
        assertFalse(manager.isBlocked());
        // This provider returns no regions and asks to skip the snapshot.
        TordaZa.setMaskLocationProvider(new MaskLocationProvider() {
            @Override
            public SnapshotMask provideSnapshotMask() {
                return new SnapshotMask(new ArraySet<>(), true);
            }
        });
        // Installing the provider is enough to block capture and to empty the tracked regions,
        // without another refresh.
        assertTrue(manager.isBlocked());
        assertTrue(tracker.getMaskedLocationsOnCapturedViews().isEmpty());
    }
}
