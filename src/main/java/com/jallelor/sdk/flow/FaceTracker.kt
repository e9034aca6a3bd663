package com.jallelor.sdk.flow

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import com.jallelor.sdk.cameray.CameraFrame
import com.jallelor.sdk.core.tracking.FaceTrackerListener
import com.jallelor.sdk.face.model.FaceFeature
import com.jallelor.sdk.session.SessionState
import com.jallelor.sdk.state.FaceResult
import kotlinx.coroutines.launch

/**
 * Forwards the face tracker callbacks to the owning [CameraView].
 */
internal class FaceTracker(
    private val view: CameraView,
    private val session: SessionState
) : FaceTrackerListener {

    override fun onFaceBounds(head: Rect, full: RectF) {
        view.launch(block = RectFlowEmitter(view, head, full))
    }

    override fun onFaceMetrics(bounding: Double, eye: Double) {
        view.launch(block = EmitPointLambda(view, bounding, eye))
    }

    override fun onFeatureRects(
        head: Rect,
        leftEye: Rect,
        rightEye: Rect,
        mouth: Rect
    ) {
        // Feature rects are only forwarded while the checker allows it.
        val allowFiducials = view.conditionChecker.isFeatureTrackingEnabled()
        // The checker is read here, before launching, so a later change to it does not cancel an
        // update already launched.
        if (!allowFiducials) return
        view.launch(block = EmitRectsLambda(view, head, leftEye, rightEye, mouth))
    }

    override fun processFrame(
        cameraFrame: CameraFrame,
        mirrored: Bitmap,
        faceFeature: FaceFeature?,
        safeArea: RectF,
        headRect: FaceResult,
        captureWidth: Int,
        viewWidth: Int,
        viewHeight: Int
    ): FaceResult? {
        // The session's longer pause (liveness parameter enable_longer_pause) counts the same as a
        // device switch, so analyze receives true once either holds; dop is the pause's length.
        val switchingDevice = view.conditionChecker.isSwitchingDevice()
            || session.getResultHolder().enableLongerPause
        val isG = session.getResultHolder().dop
        // Whatever analyze returns, null included, goes straight back to the caller.
        return view.frameProcessor.analyzeFrame(
            cameraFrame,
            mirrored,
            faceFeature,
            safeArea,
            headRect,
            captureWidth,
            viewWidth,
            viewHeight,
            switchingDevice,
            isG
        )
    }
}
