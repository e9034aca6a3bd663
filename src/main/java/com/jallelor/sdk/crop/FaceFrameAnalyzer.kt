package com.jallelor.sdk.crop

import android.graphics.Bitmap
import android.graphics.RectF
import com.jallelor.sdk.cameray.CameraFrame
import com.jallelor.sdk.face.model.FaceFeature
import com.jallelor.sdk.state.FaceResult
import com.jallelor.sdk.utils.StoppableCoroutineScope

/**
 * Takes each analysed frame of the capture with its face, crop and guidance, and gives the
 * guidance the capture goes on with.
 */
interface FaceFrameAnalyzer : StoppableCoroutineScope {
    @Suppress("LongParameterList", "FunctionParameterNaming")
    fun analyzeFrame(
        cameraFrame: CameraFrame,
        bitmap: Bitmap,
        faceFeature: FaceFeature?,
        croppingRect: RectF,
        faceResult: FaceResult,
        quality: Int,
        quality_thresh_high: Int,
        quality_thresh_low: Int,
        multiface: Boolean,
        direction: Int
    ): FaceResult
}
