package com.tordaza.models.recording;

import com.tordaza.models.recording.enums.RecordingState;
import com.tordaza.networkmodels.eventcaptured.LaunchInfo;
import com.tordaza.networkmodels.eventcaptured.RevUserData;
import com.tordaza.networkmodels.upload.UserDevice;

import java.util.HashMap;

/**
 * Mutable holder for the state and data of a recording session.
 */
public final class RecordingSession {

    public String screenName;
    public String locale;
    public UserDevice uploadInfo;
    public LaunchInfo eventData;
    /**
     * Raw map types with no declared key or value types.
     */
    public HashMap eventMap;
    public HashMap propertyMap;
    public RecordingState state;
    public boolean isForeground;
    public RevUserData userData;
    public String userId;
    public long startTime;
    public long endTime;
    public long duration;
    public boolean isUploaded;
    public String deviceId;
    public String appVersion;
    public String osVersion;
    public String deviceModel;
    public String sdkVersion;
    public String sessionId;
    public boolean isPaused;

    /**
     * Only state gets a value. Other references start null, flags false and numbers zero until
     * assigned.
     */
    public RecordingSession(){
        state = RecordingState.INITIAL_STATE;
    }

}
