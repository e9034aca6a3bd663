/*
 * Declares the steps to list cameras for an API, pick a hardware level and build a
 * CameraController from a chosen spec. Each step may throw CameraException2.
 */
package com.jallelor.sdk.cameray;

import android.content.Context;

public interface CameraSettings {
    CameraSpecs createCameraList(Context context, CameraApi cameraApi) throws CameraException2;

    HardwareLevel selectHardwareLevel(Context context) throws CameraException2;

    CameraController createCameraDevice(Context context, CameraSpec cameraSpec, CameraController.CameraCallback controllerCallback,
                                        CameraConfig cameraConfig, CameraCallback cameraCallback) throws CameraException2;
}
