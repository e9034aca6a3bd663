/*
 * What an UploadFile holds: screenshots, a crash log or an ANR log.
 */
package com.tordaza.models.recording.enums;

public enum RecordingType {
    USER_SCREEN_SHOTS, CRASH_LOG, ANR_LOG
}
