package com.jallelor.sdk.core.tracking

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import com.jallelor.sdk.cameray.CameraFrame
import com.jallelor.sdk.face.model.FaceFeature
import com.jallelor.sdk.state.FaceResult

/** Hears the face tracker: the face's bounds, metrics and feature rects, and each frame it analyses. */
interface FaceTrackerListener {
    fun onFaceBounds(head: Rect, full: RectF)

    fun onFaceMetrics(bounding: Double, eye: Double)

    fun onFeatureRects(head: Rect, leftEye: Rect, rightEye: Rect, mouth: Rect)

    @Suppress("LongParameterList")
    fun processFrame(
        cameraFrame: CameraFrame,
        mirrored: Bitmap,
        faceFeature: FaceFeature?,
        safeArea: RectF,
        headRect: FaceResult,
        captureWidth: Int,
        viewWidth: Int,
        viewHeight: Int
    ): FaceResult?
}
