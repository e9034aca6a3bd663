package com.tordaza.interfaces.recording;

/**
 * Marks the object that gesture detectors report confirmed taps to.
 */
public interface RecordingCallback {
}
