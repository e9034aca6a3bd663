/*
 * Declares a component that turns a bitmap into a face feature, called from Java as a Kotlin
 * suspend function.
 */
package com.jallelor.sdk.crop;

import android.graphics.Bitmap;

import com.jallelor.sdk.face.model.FaceFeature;
import com.jallelor.sdk.utils.StoppableCoroutineScope;

import kotlin.coroutines.Continuation;

public interface FeatureExtractor extends StoppableCoroutineScope {
    /**
     * Returns the feature, or the coroutine-suspended marker when the result arrives later through
     * the continuation.
     */
    Object extractFeatures(Bitmap bitmap, Continuation<? super FaceFeature> continuation);
}
