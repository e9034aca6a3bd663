package com.jallelor.sdk.core;

import com.jallelor.sdk.flow.Config;
import com.jallelor.sdk.session.AssuranceLevel;

/**
 * What ClientStart tells the server about the session: token, device and key data, sensors and
 * the assurance levels asked for.
 */
public interface SessionInfo {
    boolean isTablet();

    Environment environment();

    String getToken();

    int keyTypeNumber();

    String encodedPublicKey();

    String encodedSignature();

    int[] sensorFlags();

    Config config();

    boolean isEnabled();

    String[] cameraConfigValues();

    AssuranceLevel[] assuranceLevels();
}
