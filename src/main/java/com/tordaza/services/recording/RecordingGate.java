package com.tordaza.services.recording;

/**
 * Tells the capture pipeline whether frames may be taken.
 */
public interface RecordingGate {

    /**
     * True while no frame may be captured or kept.
     */
    boolean isBlocked();

    /**
     * True while a session is being recorded.
     */
    boolean isActive();
}
