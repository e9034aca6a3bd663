package com.jallelor.sdk.config;

import android.graphics.Bitmap;

import com.jallelor.sdk.cameray.ExifData;
import com.jallelor.sdk.face.model.FaceFeature;
import com.jallelor.sdk.state.StateHolder;

/**
 * Judges each camera frame's face and lighting for the capture.
 */
public interface Analyzer {
    double getScale();

    void applyExifData(ExifData exifData);

    void updateThreshold(float threshold);

    void setActive(boolean active);

    String getDescription();

    Bitmap getFaceCrop();

    StateHolder analyze(Bitmap bitmap, FaceFeature faceFeature) throws EstimatorException;

    /**
     * Told when the timed analysis window stops and starts again.
     */
    interface EngineCallback {
        void startSession();

        void stopSession();
    }
}
