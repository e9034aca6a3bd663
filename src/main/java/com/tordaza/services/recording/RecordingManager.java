package com.tordaza.services.recording;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.tordaza.bridge.model.MaskLocationProvider;
import com.tordaza.bridge.model.SnapshotMask;
import com.tordaza.external.displaycrawler.DisplayCrawler;
import com.tordaza.external.displaycrawler.internal.model.view.ViewGroupModel;
import com.tordaza.external.displaycrawler.model.ViewTreeSnapshot;
import com.tordaza.models.recording.enums.RecordMode;
import com.tordaza.services.privacy.PrivacyGate;
import com.tordaza.services.privacy.PrivacyMasker;
import com.tordaza.services.screenshot.BitmapPool;
import com.tordaza.services.screenshot.PendingFrame;
import com.tordaza.services.screenshot.ScreenshotCallback;
import com.tordaza.services.screenshot.ScreenshotCapturer;
import com.tordaza.services.specification.CaptureSpec;
import com.tordaza.services.specification.SpecificationFactory;
import com.tordaza.utilities.AppContext;
import com.tordaza.utilities.AppLogger;
import com.tordaza.utilities.SdkInfo;

import java.util.logging.Level;

/**
 * Records the screen: on every tick of its UiHandler it crawls the windows, updates the privacy
 * masks, takes a masked frame of the current Activity at a third of its size and encodes it into
 * the session's zip. It is the sink, gate and recorder the capture pipeline casts to.
 */
public final class RecordingManager implements ScreenshotCallback, RecordingGate, FrameRecorder, PrivacyGate {

    public static volatile RecordingManager instance;

    public final UiHandler uiHandler;
    public final CrashHandlers crashHandlers;
    public final PrivacyMasker privacyMasker;
    public final SpecificationFactory specificationFactory;
    public final ScreenshotCapturer screenshotCapturer;
    public final FrameZipEncoder encoder = new FrameZipEncoder();
    public final Handler encoderHandler;

    private int frameIndex;
    private boolean sessionOpen;

    public RecordingManager(UiHandler uiHandler) {
        this.uiHandler = uiHandler;
        this.crashHandlers = uiHandler.crashHandlers;
        DisplayCrawler.initialize(AppContext.getContext());
        this.privacyMasker = new PrivacyMasker(this);
        this.specificationFactory = new SpecificationFactory(privacyMasker);
        this.screenshotCapturer = new ScreenshotCapturer(this);
        // Frames are encoded on the recording thread when it runs, else on the render thread.
        Looper looper = CrashHandlers.recordingThread instanceof HandlerThread && CrashHandlers.recordingThread.isAlive()
                ? ((HandlerThread) CrashHandlers.recordingThread).getLooper()
                : screenshotCapturer.renderThread.getLooper();
        this.encoderHandler = new Handler(looper);
        uiHandler.start(this);
    }

    /**
     * No frame may be taken or kept while recording is stopped, paused or opted out, while the
     * app reports a screen transition, or while the app's mask-location provider asks to skip the
     * snapshot.
     */
    @Override
    public boolean isBlocked() {
        if (!crashHandlers.isRecording() || crashHandlers.inScreenTransitioning) {
            return true;
        }
        MaskLocationProvider provider = crashHandlers.maskLocationProvider;
        SnapshotMask mask = provider == null ? null : provider.provideSnapshotMask();
        return mask != null && mask.shouldSkip();
    }

    @Override
    public boolean isActive() {
        return crashHandlers.isRecording();
    }

    /**
     * Frames are taken in the screen record mode (prefs "RecordSettings"/"record") while frame
     * capture is on (prefs "TordaZa"/"isFrameCaptureEnabled").
     */
    boolean isFrameCaptureEnabled(Context context) {
        int mode = context.getSharedPreferences("RecordSettings", 0).getInt("record", RecordMode.SCREEN_ONLY.ordinal());
        return mode != RecordMode.EVENTS_ONLY.ordinal()
                && context.getSharedPreferences("TordaZa", 0).getBoolean("isFrameCaptureEnabled", true);
    }

    /**
     * One clock tick on the main thread: a frame of the current Activity while recording, else
     * the open session zip is completed.
     */
    void onTick() {
        Context context = AppContext.getContext();
        Activity activity = crashHandlers.currentActivity;
        if (!crashHandlers.isRecording() || context == null) {
            if (sessionOpen) {
                sessionOpen = false;
                encoderHandler.post(this::finishSession);
            }
            return;
        }
        if (activity == null || activity.isFinishing() || !isFrameCaptureEnabled(context)) {
            return;
        }
        try {
            ViewTreeSnapshot snapshot = DisplayCrawler.captureWindows();
            for (ViewGroupModel root : snapshot.getViewGroups()) {
                if (root.isActivityDisplay()) {
                    privacyMasker.refreshMasks(privacyMasker.viewRegistry, root);
                } else if (root.isDialogDisplay()) {
                    privacyMasker.refreshMasks(privacyMasker.pendingRegistry, root);
                }
            }
            CaptureSpec spec = specificationFactory.createSpecification(activity, frameIndex++, true, snapshot);
            sessionOpen = true;
            screenshotCapturer.captureActivity(spec, activity);
        } catch (Exception e) {
            AppLogger.logger.log(Level.INFO, "RM: frame not taken: " + e.getMessage());
        }
    }

    @Override
    public void enqueue(final PendingFrame pendingFrame) {
        final Context context = AppContext.getContext();
        if (context == null) {
            BitmapPool.release(pendingFrame.frame.bitmap);
            return;
        }
        final String sessionKey = SdkInfo.getSessionKey(context);
        final int quality = jpegQuality(context);
        encoderHandler.post(() -> {
            try {
                encoder.write(sessionKey, pendingFrame.frame, quality);
            } catch (Exception e) {
                AppLogger.logger.log(Level.INFO, "RM: frame not encoded: " + e.getMessage());
            } finally {
                BitmapPool.release(pendingFrame.frame.bitmap);
            }
        });
    }

    /**
     * The JPEG quality of the video quality the payload reports (prefs "TordaZa"/"videoQuality":
     * 1 or unset LOW, 2 MEDIUM, else HIGH).
     */
    static int jpegQuality(Context context) {
        int quality = context.getSharedPreferences("TordaZa", 0).getInt("videoQuality", 1);
        if (quality == 1) {
            return 40;
        } else if (quality == 2) {
            return 60;
        }
        return 80;
    }

    void finishSession() {
        try {
            encoder.finish();
        } catch (Exception e) {
            AppLogger.logger.log(Level.INFO, "RM: session zip not completed: " + e.getMessage());
        }
    }
}
