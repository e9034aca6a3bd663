/*
 * Keeps a WebView's mask state for the screen capture. updateWebDisplayMonitor takes a JavaScript
 * result string, decodes it with Gson into JSMonitorData, and stores the scroll and zoom flags,
 * the page width and the mask rectangles in page coordinates. getMaskedLocationsOnScreen later
 * scales those rectangles by view width over page width and shifts them by the view's screen
 * offset. When the model counts as secured, it returns one rect from getOriginalRect instead.
 * resetMonitor clears the flags and the width but keeps the stored rectangles.
 */
package com.tordaza.external.displaycrawler.internal.model.view;

import android.graphics.Rect;
import android.view.View;
import android.webkit.WebView;

import androidx.collection.ArraySet;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tordaza.bridge.model.MaskLocationProvider;
import com.tordaza.external.displaycrawler.internal.converters.ConverterRegistry;
import com.tordaza.external.displaycrawler.internal.model.capture.MaskableView;
import com.tordaza.utilities.AppLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;

public class WebViewModel extends ViewModel implements MaskableView {

    private static final String TAG = "WebViewModel";
    private static final Gson sCoder = new GsonBuilder()
            .setLenient()
            .excludeFieldsWithoutExposeAnnotation()
            .create();
    /**
     * Reused buffer that getLocationOnScreen overwrites on each call, so concurrent callers would
     * share it.
     */
    private final int[] mScreenOffset = new int[2];
    double mContentWidth;
    boolean mIsScrolling;
    boolean mIsZooming;
    /**
     * Created in applyDataFromView; if an update arrives before that, clear() throws
     * NullPointerException, which is caught and logged after the flags and width were already
     * assigned.
     */
    Set<Rect> mLocationsToMask;

    private long mLastMaskUpdateTime = 0;
    private String mLastMaskUpdate;
    
    private static final long MASK_UPDATE_DEBOUNCE_MS = 100;

    @Override
    public void applyDataFromView(
            ConverterRegistry converterRegistry, View view) {
        super.applyDataFromView(converterRegistry, view);
        // Resetting first drops the previous page's flags and width, while an existing rectangle
        // set is kept rather than replaced.
        resetMonitor();
        if (mLocationsToMask == null) {
            mLocationsToMask = new ArraySet<>();
        }
    }

    @Override
    public Set<Rect> getMaskedLocationsOnScreen() {
        View view = getView();
        if (view == null) {
            return new ArraySet<>();
        }
        // A secured model masks one area instead of individual page regions.
        if (isSecured()) {
            return securedLocation();
        }
        Set<Rect> webLocations = getWebContentLocations();
        return screenLocations(view, webLocations);
    }

    public WebView getWebView() {
        return (WebView)getView();
    }

    public boolean isScrolling() {
        return this.mIsScrolling;
    }

    @Override
    public boolean isSecured() {
        // Content width comes from getContentWidth, so it is zero or less only when no positive
        // width was decoded and the view is missing or has zero width.
        return getContentWidth() <= 0.0 || isZooming() || isScrolling() || super.isSecured();
    }

    public boolean isZooming() {
        return this.mIsZooming;
    }

    @Override
    public MaskLocationProvider platformPlugin() {
        return null;
    }

    public synchronized void resetMonitor() {
        this.mIsZooming = false;
        this.mIsScrolling = false;
        this.mContentWidth = 0.0;
        // Clearing the last input lets an identical string through at once, even inside the
        // debounce window.
        this.mLastMaskUpdate = null;
    }

    public synchronized void updateWebDisplayMonitor(
            String paramString) {
        long currentTime = System.currentTimeMillis();
        // Calls within 100 ms of the last accepted one that repeat the same input are ignored. The
        // timestamp is taken before parsing, so a call that fails to parse still opens a new
        // window.
        if (currentTime - mLastMaskUpdateTime < MASK_UPDATE_DEBOUNCE_MS
                && paramString != null && paramString.equals(mLastMaskUpdate)) {
            return;
        }
        mLastMaskUpdateTime = currentTime;
        mLastMaskUpdate = paramString;

        // No data only zeroes the width, which then falls back to the view width; the flags and
        // rectangles from the last decode stay as they were.
        if ((paramString == null) || (paramString.isEmpty()) || (paramString.equalsIgnoreCase("null"))) {
            this.mContentWidth = 0.0;
            return;
        }
        // Remove escape characters and the surrounding quotes of the JS result
        String maskString = paramString.replace("\\", "");
        // The first and last characters are always dropped, so the input must be at least two
        // characters long.
        String parsedString = maskString.substring(1, maskString.length() - 1);
        try {
            // A missing locationsToMask key leaves the list null, and iterator() then throws a
            // caught NullPointerException after the set was cleared.
            JSMonitorData displayMonitor = (JSMonitorData)sCoder.fromJson(parsedString, JSMonitorData.class);
            this.mIsZooming = displayMonitor.mIsZooming;
            this.mIsScrolling = displayMonitor.mIsScrolling;
            this.mContentWidth = displayMonitor.mWindowWidth;
            this.mLocationsToMask.clear();
            Iterator<JSRect> localIterator = displayMonitor.mLocationsToMask.iterator();
            while (localIterator.hasNext())
            {
                JSRect pair = (JSRect)localIterator.next();
                this.mLocationsToMask.add(pair.toRect());
            }
        }
        catch (JsonSyntaxException | NullPointerException exception)
        {
            AppLogger.UtilityLogger.log(Level.INFO, "WVVM: gVB: PxC " + exception.getMessage());
        }
    }

    private Rect convertRectToAndroidCoordinateSpace(View view, double contentWidth, Rect rect) {
        // Page-to-view scale: a 1080 px view over a 360 px page gives 3, so (10,20,110,70) becomes
        // (30,60,330,210), with each edge truncated by the int cast.
        double scale = view.getWidth() / contentWidth;
        Rect scaledRect = new Rect((int)(rect.left * scale), (int)(rect.top * scale), (int)(rect.right * scale), (int)(rect.bottom * scale));
        return scaledRect;
    }

    private double getContentWidth() {
        // Falling back to the view width makes the scale exactly 1.
        if (this.mContentWidth <= 0.0) {
            View view = getView();
            if (view != null) {
                return view.getWidth();
            }
        }
        return this.mContentWidth;
    }

    private Set<Rect> getWebContentLocations() {
        View view = getView();
        double contentWidth = getContentWidth();
        Set<Rect> converted = new ArraySet<>();
        if (view != null) {
            for (Rect rect : getWebLocations()) {
                converted.add(convertRectToAndroidCoordinateSpace(view, contentWidth, rect));
            }
        }
        return converted;
    }

    private Set<Rect> getWebLocations() {
        // Read-only view of the live set, not a copy.
        return Collections.unmodifiableSet(this.mLocationsToMask);
    }


    private Set<Rect> screenLocations(View paramView, Set<Rect> paramSet) {
        ArraySet<Rect> localArraySet = new ArraySet<>();
        // With an offset of (0,200), the scaled (30,60,330,210) becomes (30,260,330,410).
        paramView.getLocationOnScreen(this.mScreenOffset);
        Iterator<Rect> localIterator = paramSet.iterator();
        while (localIterator.hasNext())
        {
            Rect localRect1 = localIterator.next();
            Rect localRect2 = new Rect(localRect1.left + this.mScreenOffset[0], localRect1.top + this.mScreenOffset[1], localRect1.right + this.mScreenOffset[0], localRect1.bottom + this.mScreenOffset[1]);
            localArraySet.add(localRect2);
        }
        return localArraySet;
    }

    private Set<Rect> securedLocation() {
        ArraySet<Rect> securedLocationsOnScreen = new ArraySet<>();
        securedLocationsOnScreen.add(getOriginalRect());
        return securedLocationsOnScreen;
    }

    /**
     * Shape of the decoded JSON; Gson matches keys case-sensitively, so the scroll flag is read
     * only from "IsScrolling" with a capital I.
     */
    public static class JSMonitorData {
        @Expose
        @SerializedName("IsScrolling")
        boolean mIsScrolling;
        @Expose
        @SerializedName("isZooming")
        boolean mIsZooming;
        @Expose
        @SerializedName("locationsToMask")
        ArrayList<WebViewModel.JSRect> mLocationsToMask;
        @Expose
        @SerializedName("windowWidth")
        double mWindowWidth;

        private JSMonitorData() {}
    }

    public static class JSPoint {
        @Expose
        @SerializedName("x")
        double mValueX;
        @Expose
        @SerializedName("y")
        double mValueY;

        private JSPoint() {}
    }

    public static class JSRect {
        @Expose
        @SerializedName("origin")
        public WebViewModel.JSPoint mOrigin;
        @Expose
        @SerializedName("size")
        public WebViewModel.JSSize mSize;

        private JSRect() {}

        /**
         * Origin plus size gives right and bottom, each truncated: origin (1.7,2.2) with size
         * (10,5) gives (1,2,11,7).
         */
        public Rect toRect() {
            Rect rect = new Rect(
                    (int)mOrigin.mValueX,
                    (int)mOrigin.mValueY,
                    (int)(mOrigin.mValueX + mSize.mWidth),
                    (int)(mOrigin.mValueY + mSize.mHeight)
            );
            return rect;
        }
    }

    public static class JSSize {
        @Expose
        @SerializedName("height")
        double mHeight;
        @Expose
        @SerializedName("width")
        double mWidth;

        private JSSize() {}
    }
}
