/*
 * Groups the session's handler objects behind getters, so one reference reaches its state machine,
 * event listener, reporting, timing, tracking and view binding.
 */
package com.jallelor.sdk.handlers;

public interface SessionComponents {
    StateMachine2 getCameraController();

    EventListener getEventListener();

    Reporter getReporter();

    StreamRepository getStreamRepository();

    TimerHandler getTimerHandler();

    Tracker getTracker();

    ViewBinder getViewBinder();
}
