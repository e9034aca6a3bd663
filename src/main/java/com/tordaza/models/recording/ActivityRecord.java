package com.tordaza.models.recording;

import android.app.Activity;

import com.tordaza.models.recording.enums.EventType;

import java.lang.ref.WeakReference;

/**
 * Holds a weak reference to a tracked Activity together with its capture mode.
 * The weak reference keeps the Activity from being leaked.
 */
public final class ActivityRecord {

    /**
     * get() returns null once the Activity has been collected, so callers must check it.
     */
    public final WeakReference activityRef;

    /**
     * Not final, so the mode can change after the record is created.
     */
    public EventType captureMode;

    public ActivityRecord(Activity activityRef, EventType captureMode) {
        this.activityRef = new WeakReference<>(activityRef);
		this.captureMode = captureMode;
    }
}
