/*
 * Names the legacy camera API and each Camera2 hardware support level.
 */
package com.jallelor.sdk.cameray;

public enum HardwareLevel {
    CAMERA1,
    CAMERA2_LEGACY,
    CAMERA2_LIMITED,
    CAMERA2_FULL,
    CAMERA2_LEVEL3,
    CAMERA2_EXTERNAL
}
