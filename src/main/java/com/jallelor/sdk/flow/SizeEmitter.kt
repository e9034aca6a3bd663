/*
 * Pushes a fixed preview size, then the camera's current focal length wrapped in SetFocalLength,
 * into two flows taken from a CameraPreviewScope.
 */
package com.jallelor.sdk.flow

import android.util.Size
import com.jallelor.sdk.cameray.CameraState
import com.jallelor.sdk.crop.SetFocalLength
import com.jallelor.sdk.utils.Helpers
import kotlinx.coroutines.CoroutineScope

internal class SizeEmitter(
    private val flowHolder: CameraPreviewScope,
    private val size: Size,
    private val cameraController: CameraState,
) {

    suspend fun emitSize(scope: CoroutineScope) {
        Helpers.dispatch(arrayOf<Any>(scope), -1701860660, 1701860660, System.currentTimeMillis().toInt()) as String
        CameraPreviewScope.sizeFlowOf(flowHolder).emit(size)
        // focalLength() is read only after the size emit returns, so it reflects the camera state
        // at that moment.
        CameraPreviewScope.resultEventsOf(flowHolder).emit(SetFocalLength(cameraController.focalLength()))
    }
}
