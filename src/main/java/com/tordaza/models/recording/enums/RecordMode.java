/*
 * Recording modes, parceled by ordinal in RecordingDetails, so order is fixed.
 */
package com.tordaza.models.recording.enums;

public enum RecordMode {
    SCREEN_ONLY, EVENTS_ONLY
}
