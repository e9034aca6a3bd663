package com.jallelor.sdk.flow

import com.jallelor.sdk.core.exception.CameraException
import com.jallelor.sdk.result.Result

internal class CameraErrorEmitter(private val error: Exception, private val flowHolder: CameraPreviewScope) {
    suspend fun emitCameraError() {
        if (error !is CameraException) {
            // Errors from outside the camera layer are wrapped so listeners always receive a CameraException
            flowHolder.cameraEvents.emit(Result.Error(CameraException(flowHolder.context, error)))
        } else {
            // Already a CameraException, so it is emitted unchanged instead of being wrapped a
            // second time.
            flowHolder.cameraEvents.emit(Result.Error(error))
        }
    }
}
