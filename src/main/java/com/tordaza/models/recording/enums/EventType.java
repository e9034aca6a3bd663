/*
 * Kinds of captured events; parcels store the ordinal, so constant order must stay fixed.
 */
package com.tordaza.models.recording.enums;

public enum EventType {
    SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, SWIPE, RAGE_TAP, SCREEN, CUSTOM_EVENT, ERROR, EXCEPTION, TIMER_START, TIMER_END
}
