/*
 * Which Android camera API a device uses; Camera2Device reports CAMERA2.
 */
package com.jallelor.sdk.cameray;

public enum CameraApi {
    CAMERA1,
    CAMERA2
}
