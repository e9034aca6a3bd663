/*
 * Turns an activity's raw touch events into gesture notifications: handleTouchEvent feeds each
 * event to a ScaleGestureDetector and, depending on its result, to a GestureDetector whose
 * callbacks land back in this class. Each callback saves the relevant MotionEvents in inherited
 * fields, sets static flags and events on UEWindowCallback, wakes its gestureHandler under the
 * listener's lock and asks listeners to record the gesture. gestureState records an active scroll
 * or fling, so the next ACTION_UP or ACTION_CANCEL reports onScrollFinished and then clears the
 * stored events. Every listener is cast to UEWindowCallback when notified, so registered listeners
 * must be instances of it.
 */
package com.tordaza.detectors;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;

import com.tordaza.interfaces.recording.RecordingCallback;
import com.tordaza.models.recording.UEWindowCallback;
import com.tordaza.models.recording.enums.EventType;
import com.tordaza.services.recording.CrashHandlers;
import com.tordaza.utilities.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class GestureTracker extends BaseGestureDetector implements
        TouchTarget,
        GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener,
        ScaleGestureDetector.OnScaleGestureListener {
    public final ScaleGestureDetector scaleGestureDetector;
    public final GestureDetector gestureDetector;
    /**
     * The listener lists are plain ArrayLists with no duplicate check, so a listener added twice
     * is notified twice.
     */
    public final ArrayList scrollCallbacks;
    public final ArrayList scaleCallbacks;
    public final ArrayList tapCallbacks;
    // 0 = idle, 1 = scrolling, 2 = flinging
    public int gestureState;
    /**
     * Obtained on ACTION_DOWN, then recycled and set to null on ACTION_UP or ACTION_CANCEL, so it
     * is null between gestures.
     */
    public VelocityTracker velocityTracker;
    public GestureTracker(Activity activity) {
        super(activity);
        // Both detectors use the activity's base context and send their callbacks to this object.
        this.scaleGestureDetector = new ScaleGestureDetector(activity.getBaseContext(), this);
        this.gestureDetector = new GestureDetector(activity.getBaseContext(), this);
        this.scrollCallbacks = new ArrayList();
        this.scaleCallbacks = new ArrayList();
        this.tapCallbacks = new ArrayList();
        this.gestureState = 0;
        // Registering this object as the double-tap listener is what lets onDoubleTap,
        // onDoubleTapEvent and onSingleTapConfirmed be called.
        getGestureDetector().setOnDoubleTapListener(this);
    }

    /**
     * Any of the three listeners may be null; the add methods drop nulls, so a tracker built with
     * all three null notifies nobody.
     */
    public GestureTracker(Activity activity,
                          final ScrollListener scrollListener,
                          final ScaleListener scaleListener,
                          final DoubleTapListener doubleTapListener) {
        this(activity);
        addScrollListener(scrollListener);
        addScaleListener(scaleListener);
        addTapListener(doubleTapListener);
    }

    public final void addScrollListener(ScrollListener listener) {
        if (listener != null) {
            scrollCallbacks.add(listener);
        }
    }

    public final void addScaleListener(ScaleListener listener) {
        if (listener != null) {
            scaleCallbacks.add(listener);
        }
    }

    public final void addTapListener(DoubleTapListener listener) {
        if (listener != null) {
            tapCallbacks.add(listener);
        }
    }

    public final GestureDetector getGestureDetector() {
        return this.gestureDetector;
    }

    /**
     * Walks every touchable view under the decor root and keeps the label of the last one that is
     * pressed, selected or hovered; if none matches, touchedLabel keeps its old value. Nothing
     * happens when the activity reference has been cleared or the window is not valid. Any
     * exception is printed rather than thrown, so gesture handling carries on.
     */
    public final void captureTouchedView() {
        try {
            final Activity activity = (Activity) this.activityRef.get();
            if (activity == null) {
                return;
            }

            final Window mWindow = activity.getWindow();

            if (!ViewUtils.isValidWindow(mWindow)) {
                return;
            }

            final ArrayList<View> mRootViews = mWindow.getDecorView().getRootView().getTouchables();

            for (final View mView : mRootViews) {
                if (mView.isPressed() || mView.isSelected() || mView.isHovered()) {

                    String label = ViewUtils.getViewLabel(mView);
                    // A label longer than 90 characters is cut to 90 plus an ellipsis, so a
                    // 120-character label becomes 93 characters.
                    if (label.length() > 90) {
                        label = label.substring(0, 90) + "...";
                    }

                    this.touchedLabel = label;
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Claims every event inside a double tap, so the gesture detector treats each of them as
     * handled.
     */
    @Override
    public boolean onDoubleTapEvent(final MotionEvent e) {
        return true;
    }

    /**
     * Only remembers the down event, and returns false so the down on its own does not count as
     * handled.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        this.downEvent = e;
        return false;
    }

    /**
     * For each tap listener, sets the static double-tap flag and event, calls
     * gestureHandler.onGesture while holding that listener's monitor, and then records a
     * DOUBLE_TAP. The event recorded is a MotionEvent.obtain copy, because the framework may
     * recycle the original after dispatch.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        this.downEvent = e;
        Iterator iterator = this.tapCallbacks.iterator();

        while (iterator.hasNext()) {
            UEWindowCallback callback = (UEWindowCallback) (DoubleTapListener) iterator.next();
            MotionEvent tapEvent = this.downEvent;
            UEWindowCallback.isDoubleTap = true;
            UEWindowCallback.doubleTapEvent = tapEvent;
            synchronized (callback) {
                UEWindowCallback.gestureHandler.onGesture();
            }
            callback.recordGestureEvent(MotionEvent.obtain(tapEvent), this, EventType.DOUBLE_TAP);
        }

        return true;
    }

    /**
     * Captures the touched view's label first, so touchedLabel is already filled when each
     * listener records the LONG_PRESS.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        this.downEvent = e;
        this.captureTouchedView();
        Iterator iterator = this.tapCallbacks.iterator();

        while (iterator.hasNext()) {
            UEWindowCallback callback = (UEWindowCallback) (DoubleTapListener) iterator.next();
            MotionEvent pressEvent = this.downEvent;
            UEWindowCallback.isLongPress = true;
            UEWindowCallback.longPressEvent = pressEvent;
            synchronized (callback) {
                UEWindowCallback.gestureHandler.onGesture();
            }
            callback.recordLongPressEvent(EventType.LONG_PRESS, pressEvent, this);
        }

    }


    /**
     * Factors below 0.1 are refused. Returning false makes the ScaleGestureDetector keep building
     * up span change instead of starting again from the current span, so a factor of 0.05 is not
     * reported and the next call measures from the older span.
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (detector.getScaleFactor() < 0.1) {
            return false;
        } else {
            // The loop only sets the static scale flag and stores currentEvent, the raw event
            // being processed, once per listener; the listeners themselves are not called here.
            Iterator iterator = this.scaleCallbacks.iterator();

            while (iterator.hasNext()) {
                iterator.next();
                UEWindowCallback.isScale = true;
                UEWindowCallback.scaleEvent = this.currentEvent;
            }

            return true;
        }
    }

    /**
     * Calls gestureHandler.onGesture(true) once per scale listener under that listener's monitor;
     * returning true lets the detector go on with the pinch.
     */
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        Iterator iterator = this.scaleCallbacks.iterator();

        while (iterator.hasNext()) {
            synchronized ((UEWindowCallback) (ScaleListener) iterator.next()) {
                UEWindowCallback.gestureHandler.onGesture(true);
            }
        }

        return true;
    }

    /**
     * Each listener finishes the scale before currentEvent is cleared.
     */
    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        Iterator iterator = this.scaleCallbacks.iterator();

        while (iterator.hasNext()) {
            ScaleListener listener = (ScaleListener) iterator.next();
            ((UEWindowCallback) listener).onScaleFinished(this);
        }

        this.currentEvent = null;
    }

    /**
     * Ignored when either event is null or a pinch is in progress. Otherwise it stores the start
     * and latest events, marks the state as scrolling, and calls onScrollGesture on every listener
     * at each scroll step.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e1 != null && e2 != null) {
            if (this.scaleGestureDetector.isInProgress()) {
                return false;
            } else {
                // A null scrollEvent marks the first onScroll of a gesture, so gestureHandler is
                // notified once per scroll. It is cleared only on ACTION_UP or ACTION_CANCEL after
                // a scroll or fling.
                if (this.scrollEvent == null) {
                    Iterator iterator = this.scrollCallbacks.iterator();

                    while (iterator.hasNext()) {
                        synchronized ((UEWindowCallback) (ScrollListener) iterator.next()) {
                            UEWindowCallback.gestureHandler.onGesture(true);
                        }
                    }
                }

                this.downEvent = e1;
                this.scrollEvent = e2;
                if (1 != this.gestureState) {
                    this.gestureState = 1;
                }
                for (ScrollListener listener : (ArrayList<ScrollListener>) this.scrollCallbacks) {
                    ((UEWindowCallback) listener).onScrollGesture((TouchTarget) this);
                }

                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    /**
     * Fires only after the double-tap timeout passes with no second tap, so it never runs for a
     * double tap, and by then onSingleTapUp has already filled touchedLabel. A listener whose
     * recordingCallback is set also has onTapConfirmed called on it, and that callback must be a
     * CrashHandlers for the cast to succeed.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        this.downEvent = e;
        Iterator iterator = this.tapCallbacks.iterator();
        while (iterator.hasNext()) {
            UEWindowCallback callback = (UEWindowCallback) (DoubleTapListener) iterator.next();
            MotionEvent tapEvent = this.downEvent;
            UEWindowCallback.isSingleTap = true;
            UEWindowCallback.singleTapEvent = tapEvent;
            synchronized (callback) {
                UEWindowCallback.gestureHandler.onGesture();
            }
            RecordingCallback recordingCallback = callback.recordingCallback;
            if (recordingCallback != null) {
                ((CrashHandlers) recordingCallback).onTapConfirmed();
            }
            callback.recordGestureEvent(MotionEvent.obtain(tapEvent), this, EventType.SINGLE_TAP);
        }

        return true;
    }

    /**
     * Runs on the up of a tap, before any double-tap decision, to capture the touched view's
     * label; returning false leaves the tap unclaimed here.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        this.captureTouchedView();
        return false;
    }


    /**
     * On every fling, wakes gestureHandler once per scroll listener, marks the state as flinging
     * and stores the start and end events.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Iterator iterator = this.scrollCallbacks.iterator();
        while (iterator.hasNext()) {
            synchronized ((UEWindowCallback) (ScrollListener) iterator.next()) {
                UEWindowCallback.gestureHandler.onGesture(true);
            }
        }

        // A fling does not call onScrollGesture. Listeners hear of its end only through
        // onScrollFinished on ACTION_UP or ACTION_CANCEL.
        this.downEvent = e1;
        this.flingEvent = e2;
        if (2 != this.gestureState) {
            this.gestureState = 2;
        }

        return true;
    }

    /**
     * Handles one raw touch event and returns false for null. currentEvent is updated on every
     * event, and downEvent on each ACTION_DOWN, before the detectors run, so callbacks fired by
     * this event can read them.
     */
    public final boolean handleTouchEvent(MotionEvent motionEvent) {
        if (motionEvent != null) {
            this.currentEvent = motionEvent;

            if (MotionEvent.ACTION_DOWN == motionEvent.getActionMasked()) {
                this.downEvent = motionEvent;
            }
            boolean droid = this.scaleGestureDetector.onTouchEvent(motionEvent);
            boolean mStatus;
            // When the scale detector's return matches its in-progress flag, the result is true
            // and the gesture detector is not called. Otherwise the gesture detector sees the
            // event and decides the result, so taps, scrolls and flings are detected only while
            // the two values differ.
            if (droid == this.scaleGestureDetector.isInProgress()) {

                int count = motionEvent.getPointerCount();
                long mDownTime = motionEvent.getDownTime();

                mStatus = true;
            } else {
                mStatus = this.gestureDetector.onTouchEvent(motionEvent);
            }
            // Each ACTION_DOWN obtains or clears a tracker and each move feeds it. ACTION_UP or
            // ACTION_CANCEL adds the last event, computes velocity in pixels per second (1000 ms
            // units), then recycles the tracker and sets it to null, because a recycled tracker
            // must not be used again.
            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (this.velocityTracker != null) {
                        this.velocityTracker.addMovement(motionEvent);
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    if (this.velocityTracker == null) {
                        this.velocityTracker = VelocityTracker.obtain();
                    } else {
                        this.velocityTracker.clear();
                    }
                    this.velocityTracker.addMovement(motionEvent);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (this.velocityTracker != null) {
                        this.velocityTracker.addMovement(motionEvent);
                        this.velocityTracker.computeCurrentVelocity(1000);
                        this.velocityTracker.recycle();
                        this.velocityTracker = null;
                    }
                    break;
            }
            // Example: a down, then moves that reach onScroll (state 1), then an up; the block
            // below reports onScrollFinished once and resets the state to 0, while a plain tap
            // leaves the state at 0 and skips the block.
            boolean isScrollOrFling = this.gestureState == 1 || this.gestureState == 2;
            // A scroll or fling ends on ACTION_UP or ACTION_CANCEL.
            if ((motionEvent.getActionMasked() == MotionEvent.ACTION_UP
                    || motionEvent.getActionMasked() == MotionEvent.ACTION_CANCEL) && isScrollOrFling) {
                {
                    boolean isScrollGesture = this.gestureState == 1 || this.gestureState == 2;

                    // The final UP or CANCEL event replaces flingEvent, so listeners see where the
                    // gesture ended, whether it was a scroll or a fling.
                    this.flingEvent = motionEvent;

                    if (this.gestureState != 0) {
                        this.gestureState = 0;
                    }

                    if (isScrollGesture) {
                        // Listeners run before the fields below are cleared, so they can still
                        // read downEvent, scrollEvent and flingEvent, which now holds this UP or
                        // CANCEL event.
                        Iterator iterator = this.scrollCallbacks.iterator();

                        while (iterator.hasNext()) {
                            ScrollListener listener = (ScrollListener) iterator.next();
                            ((UEWindowCallback) listener).onScrollFinished(this);
                        }
                    }

                    this.scrollEvent = null;
                    this.flingEvent = null;
                    this.downEvent = null;
                    this.currentEvent = null;
                }
            }

            return mStatus;
        } else {
            return false;
        }
    }
    /**
     * Sends non-touch motion events, such as mouse or stylus input, only to the gesture detector;
     * the scale detector, the velocity tracker and gestureState are left as they are.
     */
    public final boolean handleGenericMotion(MotionEvent event) {
        if (event != null) {
            return this.gestureDetector.onGenericMotionEvent(event);
        } else {
            return false;
        }
    }
}
