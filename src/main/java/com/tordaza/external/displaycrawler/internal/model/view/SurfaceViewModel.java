/*
 * Supplies a bitmap for a SurfaceView by allocating an ARGB_8888 bitmap the size of the view and,
 * on Android O and later, asking PixelCopy to fill it asynchronously on the given handler. A
 * static debouncer decides whether a capture may proceed, and updateDebouncer replaces it with one
 * that has a new wait time. A missing, unsized or throttled view, or an out-of-memory allocation,
 * yields null. A failed copy request yields the allocated but uncopied bitmap.
 */
package com.tordaza.external.displaycrawler.internal.model.view;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;

import com.tordaza.external.displaycrawler.internal.converters.ConverterRegistry;
import com.tordaza.external.displaycrawler.internal.model.capture.BitmapProvider;
import com.tordaza.utilities.AppLogger;
import com.tordaza.utilities.Debouncer;

import java.util.logging.Level;

public class SurfaceViewModel extends ViewModel implements BitmapProvider {
    private static final int DEFAULT_DEBOUNCE_MAX_EXECUTIONS = 0;
    private static final long DEFAULT_DEBOUNCE_WAIT_TIME_MS = 500L;

    private static long DEBOUNCE_WAIT_TIME_MS = DEFAULT_DEBOUNCE_WAIT_TIME_MS;

    /**
     * Static, so one throttle window is shared by every instance, including VideoViewModel, which
     * extends this class.
     */
    private static Debouncer sDebouncer = new Debouncer(DEFAULT_DEBOUNCE_WAIT_TIME_MS);

    @Override
    public Bitmap generateViewBitmap(Handler handler) {
        final SurfaceView surfaceView = this.surfaceView();
        if (surfaceView == null) {
            return null;
        }

        final int surfaceViewWidth = surfaceView.getWidth();
        final int surfaceViewHeight = surfaceView.getHeight();
        Bitmap surfaceBitmap = null;

        try {

            // A view that has not been laid out reports zero size, and createBitmap would throw
            // for it, so null is returned instead.
            if (surfaceViewWidth <= 0 || surfaceViewHeight <= 0)
                return null;

            surfaceBitmap = Bitmap.createBitmap(surfaceViewWidth, surfaceViewHeight, Bitmap.Config.ARGB_8888);

            if (!surfaceBitmap.isMutable()) return null;
            if (surfaceBitmap.isRecycled()) return null;
            if (sDebouncer.isThrottled()) return null;

            // PixelCopy exists only from API 26, so older devices get the freshly allocated bitmap
            // without any copied pixels.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return surfaceBitmap;
            }

            try {
                // The callback ignores the result code, and the bitmap is returned below without
                // waiting, so its pixels may still be filled in after the caller receives it.
                PixelCopy.request(surfaceView, surfaceBitmap, this::onSurfacePixelCopyFinished, handler);
            } catch (Exception | Error e) {
                AppLogger.UtilityLogger.log(Level.INFO, "SVM: gVB: PxC " + e.getMessage());
                return surfaceBitmap;
            }

        } catch (OutOfMemoryError e) {
            AppLogger.UtilityLogger.log(Level.INFO, "SVM: OOM during bitmap creation: " + e.getMessage());
            return null;
        }

        return surfaceBitmap;
    }

    private void onSurfacePixelCopyFinished(int copyResult) {
    }

    private SurfaceView surfaceView() {
        View view = this.getView();
        if (view instanceof SurfaceView) return (SurfaceView) view;
        else return null;
    }

    /**
     * Building a new instance discards the throttling state held by the previous debouncer.
     */
    public static void updateDebouncer(long waitTimeMs) {
        DEBOUNCE_WAIT_TIME_MS = waitTimeMs;
        // We're changing the debouncer with a new wait time
        SurfaceViewModel.sDebouncer = new Debouncer(DEBOUNCE_WAIT_TIME_MS);
    }

    @Override
    public void applyDataFromView(ConverterRegistry converterRegistry, View view) {
        super.applyDataFromView(converterRegistry, view);
    }
}
