package com.tordaza.utilities;

import com.tordaza.services.recording.CrashHandlers;

/**
 * Settings that gate uploads.
 */
public final class SettingsManager {

    private static final SettingsManager instance = new SettingsManager();

    private SettingsManager() {
    }

    public static SettingsManager getInstance() {
        return instance;
    }

    /**
     * Uploads go out only while the user has not opted out of monitoring.
     */
    public boolean isUploadAllowed() {
        return CrashHandlers.getInstance().isMonitoringEnabled();
    }
}
