package com.tordaza.services.recording;

import com.tordaza.services.screenshot.PendingFrame;

/**
 * Takes composited frames for encoding into the session's file.
 */
public interface FrameRecorder {

    void enqueue(PendingFrame frame);
}
