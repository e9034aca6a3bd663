/*
 * Declares an analysis step that takes a bitmap with its face feature and returns a state holder,
 * exposing the last bitmap, confidence, label and score through getters.
 */
package com.jallelor.sdk.crop;

import android.graphics.Bitmap;

import com.jallelor.sdk.config.EstimatorException;
import com.jallelor.sdk.face.model.FaceFeature;
import com.jallelor.sdk.state.StateHolder;
import com.jallelor.sdk.utils.StoppableCoroutineScope;

public interface FrameAnalyzer extends StoppableCoroutineScope {
    /**
     * Unlike its neighbours this step does not suspend, and it can fail with EstimatorException.
     */
    StateHolder analyze(Bitmap bitmap, FaceFeature faceFeature) throws EstimatorException;

    Bitmap getBitmap();

    float getConfidence();

    String getLabel();

    Double getScore();
}
