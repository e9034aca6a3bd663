package com.tordaza.interfaces.recording;

/**
 * Receives the recorder's session events.
 */
public interface TordaZaListener {

    void onSessionStarted(String sessionId);

    void onSessionStopped(String sessionId);
}
