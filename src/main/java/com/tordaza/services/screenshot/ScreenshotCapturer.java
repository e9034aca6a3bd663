package com.tordaza.services.screenshot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.PixelCopy;
import android.view.View;
import android.view.Window;

import com.tordaza.external.displaycrawler.internal.model.capture.BitmapProvider;
import com.tordaza.services.recording.FrameRecorder;
import com.tordaza.services.recording.RecordingGate;
import com.tordaza.services.specification.CaptureSpec;
import com.tordaza.services.specification.LayerRegion;
import com.tordaza.services.specification.ScreenSpecification;
import com.tordaza.utilities.HandlerProvider;
import com.tordaza.utilities.ViewUtils;

import java.util.List;

/**
 * Composites screenshots: the window capture, an optional overlay view and the masked layers.
 */
public final class ScreenshotCapturer implements HandlerProvider {
    // Reused for every composited frame.
    public final Canvas canvas = new Canvas();

    /**
     * PixelCopy results and every runOnRenderThread task run on this thread. That is how the
     * shared canvas reaches every drawing path below.
     */
    public final HandlerThread renderThread;
    public final Handler renderHandler;
    public final Handler mainHandler;
    /**
     * A 1x1 black bitmap, stretched over each masked layer's bounds.
     */
    public final Bitmap placeholderBitmap;
    /**
     * The sink must also be a RecordingGate and a FrameRecorder; requestPixelCopy and
     * dispatchFrame cast it to both.
     */
    public final ScreenshotCallback sink;

    @Override
    public Handler getHandler() { return mainHandler; }

    /**
     * Starts the render thread at once. shutdown stops it.
     */
    public ScreenshotCapturer(ScreenshotCallback sink) {
        this.renderThread = new HandlerThread("com.acme.sdk.queue.render", 0);
        this.renderThread.start();
        this.renderHandler = new Handler(renderThread.getLooper());
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.placeholderBitmap = createPlaceholderBitmap();
        this.sink = sink;
    }

    /**
     * Captures the full composite screenshot for the given capture specification.
     */
    public void captureActivity(final CaptureSpec spec, Activity activity) {
        Window window = activity.getWindow();
        if (!ViewUtils.isWindowReady(window)) {
            return;
        }
        // Capture at a third of the screen resolution.
        final Bitmap[] holder = new Bitmap[1];
        try {
            Rect bounds = spec.bounds;
            // Integer division: bounds of 1080x2400 give a 360x800 frame. A side under 3 pixels
            // gives 0, and no capture is made.
            int displayWidth = bounds.width() / 3;
            int displayHeight = bounds.height() / 3;
            holder[0] = (displayWidth > 0 && displayHeight > 0)
                    ? BitmapPool.obtain(displayWidth, displayHeight, Bitmap.Config.ARGB_8888)
                    : null;
            final Bitmap bitmap = holder[0];
            if (bitmap == null || !bitmap.isMutable() || bitmap.isRecycled()) {
                return;
            }

            // From here the PixelCopy path owns the bitmap and returns it to the pool on failure.
            requestPixelCopy(spec, window, bitmap);
        } catch (Exception e) {
            logError(e, "Acme : SC -> " + e.getMessage());
            // holder lets this catch release a bitmap obtained inside the try. releaseBitmap
            // ignores null.
            releaseBitmap(holder[0]);
        }

    }


    /**
     * Copies the window's pixels into the bitmap with
     * {@link PixelCopy#request(Window, Bitmap, PixelCopy.OnPixelCopyResultListener, Handler)}
     * on API 26+.
     */
    public void requestPixelCopy(final CaptureSpec spec, Window window, final Bitmap bitmap) {
        try {
            // PixelCopy.request with a Window needs API 26. The outer catch logs this and releases
            // the bitmap.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                throw new ScreenshotException("PixelCopy not supported on this API version");
            }

            View decorView = window.getDecorView();
            if (decorView.getWidth() <= 0 || decorView.getHeight() <= 0 || decorView.getVisibility() != View.VISIBLE) {
                throw new ScreenshotException("Can't make a screenshot because the view has not been rendered yet");
            }

            try {
                // Frames are skipped while recording is blocked.
                if (((RecordingGate) sink).isBlocked()) {
                    throw new ScreenshotException("Can't make a screenshot because of privacy issues, SKIPPING FRAME");
                }
                if (!bitmap.isMutable() || bitmap.isRecycled()) {
                    return;
                }
                PixelCopy.request(window, bitmap,
                        result -> {
                            try {
                                onPixelCopyResult(bitmap, spec, result);
                            } catch (Exception exc) {
                                logError(exc, "Acme : SC -> " + exc.getMessage());
                                releaseBitmap(bitmap);
                            }
                        },
                        renderHandler);
            } catch (Exception e) {
                logError(e, "Acme : SC -> " + e.getMessage());
                releaseBitmap(bitmap);
            }
        } catch (Exception e) {
            logError(e, "Acme : SC -> " + e.getMessage());
            releaseBitmap(bitmap);
        }
    }

    public void onPixelCopyResult(Bitmap bitmap, CaptureSpec spec, int result) {
        // A failed copy throws. The listener's catch logs the exception and returns the bitmap
        // to the pool.
        if (result != PixelCopy.SUCCESS) {
            throw new ScreenshotException("PixelCopy failed, result code = " + result);
        }
        if (bitmap == null || !bitmap.isMutable() || bitmap.isRecycled()) {
            return;
        }

        ScreenSpecification screen = spec.screen;
        ScreenshotTarget activitySpec = screen.activitySpec;
        BitmapProvider captureModel = activitySpec.getCaptureModel();

        // With a capture model, its own bitmap is drawn first and the layers are masked
        // afterwards. Otherwise the layers go straight onto the copied window.
        if (captureModel != null) {
            renderViewCapture(bitmap, spec);
        } else  {
            composeLayers(bitmap, spec);
        }
    }

    /**
     * Releases the bitmap back to the pool without throwing.
     */
    public static void releaseBitmap(Bitmap bitmap) {
        runSafely(() -> BitmapPool.release(bitmap));
    }

    /**
     * Schedules drawing the capture model's own bitmap into the frame.
     */
    public void renderViewCapture(Bitmap bitmap, CaptureSpec spec) {
        ScreenshotTarget activitySpec = spec.screen.activitySpec;
        BitmapProvider captureModel = activitySpec.getCaptureModel();
        if (bitmap == null || !bitmap.isMutable() || bitmap.isRecycled()) {
            return;
        }

        runOnHandler(() -> captureViewModel(captureModel, bitmap, spec));
    }

    /**
     * Generates a bitmap from a view model and logs any failure.
     */
    public void captureViewModel(BitmapProvider captureModel, Bitmap bitmap, CaptureSpec spec) {
        try {
            Bitmap src = captureModel.generateViewBitmap(mainHandler);
            if (src == null || !src.isMutable() || src.isRecycled()) {
                releaseBitmap(bitmap);
                return;
            }
            runOnRenderThread(() -> {
                try {
                    Rect rect = captureModel.getOriginalRect();
                    drawScaledRegion(bitmap, src, rect);
                } finally {
                    // The generated bitmap goes to the pool even if drawing throws.
                    BitmapPool.release(src);
                }
                // Runs after the model's pixels are drawn, so the masks land on top of them.
                composeLayers(bitmap, spec);
            });
        } catch (Exception | Error e) {
            logError(e, "Acme : oASC-rouit: -> " + e.getMessage());
            releaseBitmap(bitmap);
        }
    }

    /**
     * Draws the overlay view's bitmap into the frame, masks the overlay's layers
     * and dispatches the frame.
     */
    public void finishCapture(Bitmap bitmap, Bitmap viewBitmap, ScreenshotTarget overlaySpec, CaptureSpec spec) {
        try {
            Rect rect = overlaySpec.getScreenRect();
            if (viewBitmap != null) {
                drawScaledRegion(bitmap, viewBitmap, rect);
            }
        } finally {
            // Released even if drawing fails. BitmapPool.release ignores a null viewBitmap.
            BitmapPool.release(viewBitmap);
        }
        if (bitmap.isMutable() && !bitmap.isRecycled()) {
            ScreenshotTarget dialogSpec = spec.screen.dialogSpec;
            canvas.setBitmap(bitmap);

            // The overlay's own layers are masked after its bitmap is drawn, so the masks cover
            // it.
            List<LayerRegion> layers = dialogSpec.getLayers();
            canvas.save();
            for (LayerRegion layer : layers) {
                canvas.drawBitmap(placeholderBitmap, null, layer.bounds, null);
            }
            canvas.restore();
            canvas.setBitmap(null);
            dispatchFrame(bitmap, spec);
        }
    }

    /**
     * Paints black placeholder rectangles over the masked layers, then either
     * dispatches the frame or goes on with the overlay.
     */
    public void composeLayers(Bitmap bitmap, CaptureSpec spec) {
        ScreenSpecification screen = spec.screen;
        ScreenshotTarget activitySpec = screen.activitySpec;

        if (bitmap != null && bitmap.isMutable() && !bitmap.isRecycled()) {
            canvas.setBitmap(bitmap);

            List<LayerRegion> layers = activitySpec.getLayers();
            canvas.save();
            for (LayerRegion layer : layers) {
                Rect rect = layer.bounds;
                canvas.drawBitmap(placeholderBitmap, null, rect, null);
            }
            canvas.restore();
            canvas.setBitmap(null);

            // Prepare frame
            Rect rect = screen.dialogSpec.getScreenRect();
            // isEmpty also covers zero width or height. A dialog target with no view yields
            // (0,0,0,0), so the frame is dispatched with no overlay step.
            boolean isRectEmpty = rect.left > rect.right || rect.top > rect.bottom || rect.isEmpty();

            if (isRectEmpty){
                dispatchFrame(bitmap, spec);
            } else {
                applyOverlayAndCapture(bitmap, spec);
            }
        }
    }

    /**
     * Draws the scrim, captures the overlay view bitmap on the handler thread
     * and finishes the frame on the render thread.
     */
    public void applyOverlayAndCapture(Bitmap bitmap, CaptureSpec spec) {
        ScreenSpecification screen = spec.screen;
        ScreenshotTarget overlaySpec = screen.dialogSpec;
        boolean hasDim = overlaySpec.getOpacity() > 0;
        canvas.setBitmap(bitmap);
        float opacity = overlaySpec.getOpacity();
        if (hasDim) {
            canvas.save();
            // An opacity of 0.5 gives alpha (int) 127.5 = 127 of black.
            canvas.drawARGB((int) (opacity * 255), 0, 0, 0);
            canvas.restore();
        }
        // Detached before the handler hop, so the canvas holds no bitmap while other work runs.
        canvas.setBitmap(null);

        if (bitmap.isMutable() && !bitmap.isRecycled()) {
            runOnHandler(() -> {
                try {
                    Bitmap viewBitmap = captureViewBitmap(overlaySpec);
                    runOnRenderThread(() -> finishCapture(bitmap, viewBitmap, overlaySpec, spec));
                } catch (Exception | Error e) {
                    logError(e, "Acme : oASC-rouit: -> " + e.getMessage());
                }
            });
        }
    }

    /**
     * Renders a view into a bitmap, or returns null if the view is unavailable.
     */
    public static Bitmap captureViewBitmap(ScreenshotTarget overlaySpec) {
        if (overlaySpec == null) {
            return null;
        }
        View view = overlaySpec.getView();
        // A view not yet laid out yields null. finishCapture then draws nothing but still masks
        // the overlay's layers.
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }

        Rect rect = overlaySpec.getScreenRect();
        // Clamped to at least 1, so obtain never receives a non-positive size and returns null.
        int width = Math.max(1, rect.width());
        int height = Math.max(1, rect.height());
        Bitmap bitmap = BitmapPool.obtain(width, height, Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(bitmap);
        tempCanvas.save();
        view.draw(tempCanvas);
        tempCanvas.restore();
        return bitmap;
    }

    /**
     * Draws a bitmap into the target render bitmap at a scaled position.
     * @param renderBitmap the bitmap to draw onto.
     * @param bitmapToDraw the bitmap whose coordinates match the screen dimensions.
     * @param bounds the region of the screen to draw the bitmap into.
     */
    public void drawScaledRegion(Bitmap renderBitmap, Bitmap bitmapToDraw, Rect bounds) {
        if (bitmapToDraw.isMutable() && !bitmapToDraw.isRecycled()) {
            // Maps screen bounds onto the third-resolution frame. For example, (300, 600, 900,
            // 1500) becomes (100, 200, 300, 500).
            Rect scaled = new Rect(
                    bounds.left / 3,
                    bounds.top / 3,
                    bounds.right / 3,
                    bounds.bottom / 3);
            Bitmap tempSrc = null;
            if (!bitmapToDraw.isRecycled()) {
                // The source is shrunk by 3 as well. If either side becomes 0, no scaled copy is
                // made.
                int scaledWidth = bitmapToDraw.getWidth() / 3;
                int scaledHeight = bitmapToDraw.getHeight() / 3;
                if (scaledWidth > 0 && scaledHeight > 0) {
                    tempSrc = Bitmap.createScaledBitmap(bitmapToDraw, scaledWidth, scaledHeight, false);
                }
            }
            if (renderBitmap.isRecycled()) {
                BitmapPool.release(tempSrc);
                return;
            }
            canvas.setBitmap(renderBitmap);
            canvas.drawBitmap(tempSrc, null, scaled, null);
            canvas.setBitmap(null);
            BitmapPool.release(tempSrc);
        }
    }

    /**
     * Posts work to the renderer thread unless the current thread is already rendering.
     *
     * @param renderAction work that mutates the capture bitmap.
     */
    public void runOnRenderThread(Runnable renderAction) {
        // On the render thread the action runs inline, keeping order with the caller's work.
        // Otherwise it is queued behind earlier render tasks.
        if (Thread.currentThread() == renderHandler.getLooper().getThread()) {
            runSafely(renderAction);
        } else {
            renderHandler.post(() -> runSafely(renderAction));
        }
    }

    /**
     * Hands a completed frame to the recorder unless capture is blocked.
     */
    public void dispatchFrame(Bitmap bitmap, CaptureSpec spec) {
        try {
            // Checked again here because the gate can change while the frame is being composited.
            if (((RecordingGate) sink).isBlocked()) {
                releaseBitmap(bitmap);
                throw new ScreenshotException("Can't make a screenshot because of privacy issues, SKIPPING FRAME");
            }
            if (bitmap == null || !bitmap.isMutable() || bitmap.isRecycled()) {
                return;
            }

            ((FrameRecorder) sink).enqueue(new PendingFrame(bitmap, spec));
        } catch (Exception e) {
            logError(e, "Acme : SC -> " + e.getMessage());
        }
    }

    /**
     * Creates the black 1x1 bitmap drawn over masked layers.
     */
    public static Bitmap createPlaceholderBitmap() {
        // RGB_565 is enough, since only opaque black is ever drawn.
        Bitmap placeholder = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
        placeholder.eraseColor(Color.BLACK);
        return placeholder;
    }


    /**
     * Executes a render action and logs any failure without rethrowing.
     *
     * @param action callback that performs bitmap drawing or encoding work.
     */
    public static void runSafely(Runnable action) {
        try {
            action.run();
        } catch (Exception e) {
            // Only Exception is caught; an Error still propagates.
            logError(e, e.getMessage());
        }
    }

    public static void logError(Throwable throwable, String message) {
        String formatted = message + "\n" + Log.getStackTraceString(throwable);
        // Logged at INFO under the tag "b".
        Log.println(Log.INFO, "b", formatted);
    }

    /** Stops the render thread, recycles background resources, and removes pending callbacks. */
    public void shutdown() {
        // Pending posts are dropped first, so none runs after the bitmaps below are recycled.
        mainHandler.removeCallbacksAndMessages(null);
        renderHandler.removeCallbacksAndMessages(null);


        if (renderThread != null) {
            renderThread.quitSafely();
        }
        if (placeholderBitmap != null && !placeholderBitmap.isRecycled()) {
            placeholderBitmap.recycle();
        }

        // The pool is static, so this recycles the bitmaps pooled by every capturer, not just this
        // one.
        synchronized (BitmapPool.poolLock) {
            for (Bitmap bitmap : BitmapPool.pool) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            BitmapPool.pool.clear();
        }
    }
}
