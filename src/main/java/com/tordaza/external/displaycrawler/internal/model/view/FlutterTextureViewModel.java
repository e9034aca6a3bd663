/*
 * Captures the render surface of a Flutter texture view by reading a private field reflectively,
 * then turns it into a bitmap on request. applyDataFromView must run first; without a surface,
 * generateViewBitmap returns null. A bitmap is produced by allocating one the size of the view
 * and, when a debouncer shared by all instances allows it and the API level is 26 or higher,
 * asking PixelCopy to fill it asynchronously on the given handler. updateDebouncer swaps that
 * shared debouncer for one with a new interval.
 */
package com.tordaza.external.displaycrawler.internal.model.view;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.view.PixelCopy;
import android.view.Surface;
import android.view.View;

import com.tordaza.external.displaycrawler.internal.converters.ConverterRegistry;
import com.tordaza.external.displaycrawler.internal.model.capture.BitmapProvider;
import com.tordaza.utilities.AppLogger;
import com.tordaza.utilities.Debouncer;

import java.lang.reflect.Field;
import java.util.logging.Level;

public class FlutterTextureViewModel extends TextureViewModel implements BitmapProvider {
    private static final long DEFAULT_DEBOUNCE_WAIT_TIME_MS = 500;
    private static final int DEFAULT_DEBOUNCE_MAX_EXECUTIONS = 0;

    public static Class<?> sViewClass;
    /**
     * Holds the interval most recently given to updateDebouncer; it starts at 500 ms.
     */
    private static long DEBOUNCE_WAIT_TIME_MS = DEFAULT_DEBOUNCE_WAIT_TIME_MS;

    static {
        try {
            sViewClass = Class.forName("io.flutter.embedding.android.FlutterTextureView");
        } catch (Exception ignored) {

        }
    }

    Surface mRenderSurface;
    /**
     * One debouncer for the whole class, so every instance's generateViewBitmap consults the same
     * throttle state.
     */
    private static Debouncer sDebouncer = new Debouncer(DEFAULT_DEBOUNCE_WAIT_TIME_MS);


    @Override
    public void applyDataFromView(ConverterRegistry converterRegistry, View view) {
        super.applyDataFromView(converterRegistry, view);

        if (sViewClass.isInstance(view)) {
            // If the field is missing or unreadable, fieldValue yields null, and
            // generateViewBitmap later returns null.
            mRenderSurface = fieldValue(view, "renderSurface");
        }
    }

    public Surface getRenderSurface() {
        return mRenderSurface;
    }


    @Override
    public Bitmap generateViewBitmap(Handler handler) {
        Surface surface = getRenderSurface();
        if (surface == null) {
            return null;
        }

        // The size is truncated to int, so 1080.7 becomes 1080. A width or height of zero returns
        // null, since createBitmap would throw.
        int width = (int) getWidth();
        int height = (int) getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        // This createBitmap overload returns a mutable bitmap, which PixelCopy needs as a writable
        // destination.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        if (bitmap.isMutable() && !bitmap.isRecycled()) {
            // When throttled, the freshly allocated bitmap is dropped and null is returned.
            if (!sDebouncer.isThrottled()) {
                // PixelCopy.request taking a Surface exists only from API 26 (O).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        // Errors as well as exceptions are caught, so a failed request only logs
                        // and the empty bitmap is still returned.
                        PixelCopy.request(surface, bitmap, this::onSurfacePixelCopyFinished, handler);
                    } catch (Exception | Error e) {
                        AppLogger.UtilityLogger.log(Level.INFO, "SVM: gVB: PxC " + e.getMessage());
                    }
                }
                // Returned before the asynchronous copy completes, so its pixels fill in later on
                // the handler; below API 26 no copy is requested and it stays blank.
                return bitmap;
            }
        }

        return null;
    }

    /**
     * Completion callback for PixelCopy; it ignores the result code, so callers cannot tell
     * success from failure.
     */
    private void onSurfacePixelCopyFinished(int result) {

    }

    private static <T> T fieldValue(Object o, String fieldName) {
        try {
            // getDeclaredField searches only the runtime class, so a field declared in a
            // superclass is not found and null is returned.
            Field field = o.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            // The cast is unchecked, so a field of another type fails at the caller's assignment
            // instead of being caught here.
            return (T) field.get(o);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Replaces the debouncer instead of adjusting it, discarding its throttle state; for example,
     * updateDebouncer(1000) installs a fresh 1000 ms debouncer for all instances.
     */
    public static void updateDebouncer(long debounceInterval) {
        DEBOUNCE_WAIT_TIME_MS = debounceInterval;
        sDebouncer = new Debouncer(DEBOUNCE_WAIT_TIME_MS);
    }
}
