/*
 * Records a session's gestures by standing in for an Activity window's callback. All recording is
 * gated by recorder(): only while the RecordingCallback is a CrashHandlers that reports
 * isRecording does a touch reach the rage-tap count and the GestureTracker; otherwise events go
 * straight to the original. The tracker reports back through the scroll, scale and double-tap
 * listener methods, which turn its down, fling and label state into property maps of raw screen
 * coordinates for recordGesture. Static flags and the shared GestureHandler keep gesture state
 * across every wrapped window, not per window.
 */
package com.tordaza.models.recording;

import android.app.Activity;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.tordaza.detectors.DoubleTapListener;
import com.tordaza.detectors.GestureTracker;
import com.tordaza.detectors.ScaleListener;
import com.tordaza.detectors.ScrollListener;
import com.tordaza.detectors.TouchTarget;
import com.tordaza.interfaces.recording.RecordingCallback;
import com.tordaza.models.recording.enums.EventType;
import com.tordaza.services.recording.CrashHandlers;

import java.util.HashMap;
import java.util.List;

/**
 * Wraps an Activity window's callback while a session is recorded: every touch is first fed to
 * the window's GestureTracker (and, on a finger down, to the rage-tap count), then handed to the
 * original callback. The recognised gestures are recorded as user events.
 */
public final class UEWindowCallback implements Window.Callback, ScrollListener, ScaleListener, DoubleTapListener {

    /**
     * Static and volatile: one set of flags serves all windows, and a write made on one thread is
     * seen by reads on others. recordLongPressEvent clears isLongPress and onScaleFinished clears
     * isScale and scaleEvent.
     */
    public static volatile boolean isDoubleTap;
    public static volatile boolean isLongPress;
    public static volatile boolean isScale;
    public static volatile boolean isSingleTap;
    public static volatile MotionEvent doubleTapEvent;
    public static volatile MotionEvent longPressEvent;
    public static volatile MotionEvent scaleEvent;
    public static volatile MotionEvent singleTapEvent;
    /**
     * Shared by every instance, so lastGestureTime is the latest gesture in any wrapped window.
     */
    public static final GestureHandler gestureHandler = new GestureHandler();

    /**
     * May be null; each forwarding method then returns false or null, or does nothing.
     */
    public final Window.Callback original;
    public final GestureTracker gestureTracker;
    /**
     * Not final, so the target of recording can be replaced after construction; recorder() reads
     * it on every event.
     */
    public RecordingCallback recordingCallback;

    public UEWindowCallback(Window.Callback original, Activity activity, RecordingCallback recordingCallback) {
        this.original = original;
        this.recordingCallback = recordingCallback;
        // This object serves as the tracker's scroll, scale and double-tap listener at once, so
        // the tracker's callbacks land in the methods below.
        this.gestureTracker = new GestureTracker(activity, this, this, this);
    }

    /**
     * The time of the last gesture and whether a scroll, fling or pinch is under way.
     */
    public static final class GestureHandler {
        /**
         * SystemClock.uptimeMillis time, which stops in deep sleep, so compare it only with other
         * uptimeMillis values.
         */
        public volatile long lastGestureTime;
        public volatile boolean inMotion;

        public void onGesture() {
            lastGestureTime = SystemClock.uptimeMillis();
        }

        /**
         * Sets inMotion before stamping the time: true when a scroll starts, false when a scroll
         * or pinch ends.
         */
        public void onGesture(boolean inMotion) {
            this.inMotion = inMotion;
            onGesture();
        }
    }

    /**
     * Null unless the callback is a CrashHandlers that is recording, for example a plain
     * RecordingCallback or a stopped recorder; every path below treats null as "record nothing".
     */
    private CrashHandlers recorder() {
        return recordingCallback instanceof CrashHandlers && ((CrashHandlers) recordingCallback).isRecording()
                ? (CrashHandlers) recordingCallback : null;
    }

    /**
     * Raw screen coordinates of the event plus the last touched view's label; either key is absent
     * when its source is null, so two nulls give an empty map.
     */
    private static HashMap<String, Object> position(MotionEvent event, GestureTracker tracker) {
        HashMap<String, Object> properties = new HashMap<>();
        if (event != null) {
            properties.put("x", event.getRawX());
            properties.put("y", event.getRawY());
        }
        if (tracker != null && tracker.touchedLabel != null) {
            properties.put("label", tracker.touchedLabel);
        }
        return properties;
    }

    /**
     * The event is recycled whether or not anything is recorded, so it must not be null and the
     * caller must not touch it afterwards.
     */
    public void recordGestureEvent(MotionEvent event, GestureTracker tracker, EventType type) {
        CrashHandlers recorder = recorder();
        // Single taps reach the core through onTapConfirmed, which stores them.
        if (recorder != null && type != EventType.SINGLE_TAP) {
            recorder.recordGesture(type, position(event, tracker));
        }
        event.recycle();
    }

    /**
     * isLongPress is cleared even when nothing is recording; unlike recordGestureEvent, this does
     * not recycle the event.
     */
    public void recordLongPressEvent(EventType type, MotionEvent event, GestureTracker tracker) {
        isLongPress = false;
        CrashHandlers recorder = recorder();
        if (recorder != null) {
            recorder.recordGesture(type, position(event, tracker));
        }
    }

    /**
     * Only marks motion as under way and stamps the time; nothing is recorded until the scroll
     * ends.
     */
    public void onScrollGesture(TouchTarget target) {
        gestureHandler.onGesture(true);
    }

    /**
     * A SWIPE is recorded only when both the down and fling events exist; for example, a down at
     * (100, 800) flung to (100, 200) gives x=100, y=800, endX=100, endY=200. A scroll that ends
     * without a fling records nothing, though inMotion is still cleared.
     */
    public void onScrollFinished(GestureTracker tracker) {
        gestureHandler.onGesture(false);
        CrashHandlers recorder = recorder();
        if (recorder != null && tracker.downEvent != null && tracker.flingEvent != null) {
            HashMap<String, Object> properties = position(tracker.downEvent, tracker);
            properties.put("endX", tracker.flingEvent.getRawX());
            properties.put("endY", tracker.flingEvent.getRawY());
            recorder.recordGesture(EventType.SWIPE, properties);
        }
    }

    /**
     * Ends a pinch without recording an event: the static pinch flag and event are cleared and the
     * motion flag dropped.
     */
    public void onScaleFinished(GestureTracker tracker) {
        isScale = false;
        scaleEvent = null;
        gestureHandler.onGesture(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        CrashHandlers recorder = recorder();
        if (recorder != null) {
            // Only the first finger's ACTION_DOWN counts toward rage taps; later fingers arrive as
            // ACTION_POINTER_DOWN and are not counted.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                recorder.onTouchDown(event.getRawX(), event.getRawY(), event.getEventTime());
            }
            // The tracker sees the event before the original callback does, and only while
            // recording.
            gestureTracker.handleTouchEvent(event);
        }
        // The original's result decides whether the event counts as handled; with no original
        // every touch is reported unhandled.
        return original != null && original.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // Generic motion, such as mouse or joystick movement, also goes to the tracker only while
        // recording.
        if (recorder() != null) {
            gestureTracker.handleGenericMotion(event);
        }
        return original != null && original.dispatchGenericMotionEvent(event);
    }

    /**
     * The callbacks from here on only forward to the original, so the Activity behaves as if
     * unwrapped.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return original != null && original.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return original != null && original.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return original != null && original.dispatchTrackballEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return original != null && original.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        return original == null ? null : original.onCreatePanelView(featureId);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return original != null && original.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return original != null && original.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return original != null && original.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return original != null && original.onMenuItemSelected(featureId, item);
    }

    /**
     * Forwarded so the Activity still learns of changes to its window attributes.
     */
    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        if (original != null) {
            original.onWindowAttributesChanged(attrs);
        }
    }

    @Override
    public void onContentChanged() {
        if (original != null) {
            original.onContentChanged();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (original != null) {
            original.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (original != null) {
            original.onAttachedToWindow();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (original != null) {
            original.onDetachedFromWindow();
        }
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        if (original != null) {
            original.onPanelClosed(featureId, menu);
        }
    }

    @Override
    public boolean onSearchRequested() {
        return original != null && original.onSearchRequested();
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return original != null && original.onSearchRequested(searchEvent);
    }

    /**
     * A null return means no action mode is started by this callback.
     */
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return original == null ? null : original.onWindowStartingActionMode(callback);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return original == null ? null : original.onWindowStartingActionMode(callback, type);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        if (original != null) {
            original.onActionModeStarted(mode);
        }
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        if (original != null) {
            original.onActionModeFinished(mode);
        }
    }

    /**
     * The original fills data in place; with no original the list is left as it came.
     */
    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
        if (original != null) {
            original.onProvideKeyboardShortcuts(data, menu, deviceId);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        // Last of the forwarded callbacks; pointer-capture changes reach the Activity unchanged.
        if (original != null) {
            original.onPointerCaptureChanged(hasCapture);
        }
    }
}
