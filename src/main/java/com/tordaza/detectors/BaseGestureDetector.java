package com.tordaza.detectors;

import android.app.Activity;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

/**
 * State shared by the gesture trackers of one Activity: the Activity (weakly held), the label of
 * the view last touched and the events of the gesture in progress.
 */
public abstract class BaseGestureDetector {

    public final WeakReference<Activity> activityRef;
    public String touchedLabel;
    public MotionEvent downEvent;
    public MotionEvent currentEvent;
    public MotionEvent scrollEvent;
    public MotionEvent flingEvent;

    public BaseGestureDetector(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }
}
