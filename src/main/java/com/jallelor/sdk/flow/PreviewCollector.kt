/*
 * Turns each emitted pair of camera size and orientation into a Frame, stores that frame on the
 * owning CameraView, and re-emits its rotated form on the view's frameFlow.
 */
package com.jallelor.sdk.flow

import android.util.Size
import com.jallelor.sdk.cameray.CameraState
import com.jallelor.sdk.cameray.Orientation
import com.jallelor.sdk.core.Frame
import com.jallelor.sdk.session.SessionState
import kotlinx.coroutines.flow.FlowCollector

class PreviewCollector(
    private val owner: CameraView,
    private val camera: CameraState,
    private val settings: SessionState
) : FlowCollector<Pair<Size, Orientation>> {

    /**
     * This function is invoked with the value emitted by this flow.
     *
     * @param value the emitted value.
     */
    override suspend fun emit(value: Pair<Size, Orientation>) {
        // When the view has no preview size yet, the full display size in pixels is used instead.
        val previewSize = owner.previewSize ?: run {
            val displayMetrics = owner.context.resources.displayMetrics
            Size(displayMetrics.widthPixels, displayMetrics.heightPixels)
        }
        // value.first is the camera size and value.second the orientation; the cast fails if
        // faceTrackerListener is not a Frame.Listener.
        val frame = Frame(
            owner.context,
            camera,
            value.first,
            previewSize,
            settings.resultHolder,
            owner.faceTrackerListener as Frame.Listener,
            value.second
        )
        // Assigned before emitting, so frameFlow collectors already see this frame in owner.frame.
        owner.frame = frame
        owner.frameFlow.emit(frame.rotation())
    }
}
