/*
 * The lifecycle states a recording can be in.
 */
package com.tordaza.models.recording.enums;

public enum RecordingState {
    INITIAL_STATE, RECORDING, PAUSED, STOPPED
}
