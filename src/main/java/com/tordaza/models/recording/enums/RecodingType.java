package com.tordaza.models.recording.enums;

public enum RecodingType {
    USER_SCREEN_SHOTS, CRASH_LOG, ANR_LOG
}
