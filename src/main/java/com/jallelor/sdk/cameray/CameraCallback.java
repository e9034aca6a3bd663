package com.jallelor.sdk.cameray;

import android.util.Size;

public interface CameraCallback {
    void onFrame(CameraFrame frame);

    void onState(ExifData exifData);

    void onTorchChanged(boolean enabled);

    void onException(Exception cause);

    void onPreviewReady(CameraState cameraState, Size previewSize);

    void release();

    double computeZoomMultiple(CameraApi cameraApi, Float focalLength);

    /**
     * The camera's factor for the light analysis (its "z"); null counts as 1.
     */
    Number getFactor();
}
