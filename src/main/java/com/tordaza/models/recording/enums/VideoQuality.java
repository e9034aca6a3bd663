/*
 * Video quality levels, parceled by ordinal in RecordingDetails, so order is fixed.
 */
package com.tordaza.models.recording.enums;

public enum VideoQuality {
    LOW, MEDIUM, HIGH
}
