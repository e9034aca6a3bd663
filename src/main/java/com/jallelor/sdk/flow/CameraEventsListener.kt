/*
 * Forwards camera callbacks into the preview scope's result holder. Each data callback launches a
 * coroutine on the scope and passes its value to the matching emit method, so emission runs in
 * that coroutine rather than inside the callback. Exceptions are forwarded to the holder, but
 * camera errors are not.
 */
package com.jallelor.sdk.flow

import android.util.Size

import com.jallelor.sdk.cameray.CameraFrame
import com.jallelor.sdk.cameray.CameraState
import com.jallelor.sdk.cameray.ExifData
import com.jallelor.sdk.cameray.CameraCallback
import com.jallelor.sdk.cameray.CameraError
import com.jallelor.sdk.logging.IPLog
import com.jallelor.sdk.utils.Helpers

import kotlinx.coroutines.launch

internal class CameraEventsListener(
    private val scope: CameraPreviewScope,
) : CameraCallback {
    override fun onFrame(frame: CameraFrame) {
        scope.launch {
            scope.resultHolder.emitFrame(frame)
        }
    }

    override fun onState(exifData: ExifData) {
        scope.launch {
            scope.resultHolder.emitExifData(exifData)
        }
    }

    override fun onTorchChanged(enabled: Boolean) {
        scope.launch {
            scope.resultHolder.emitTorchEnabled(enabled)
        }
    }

    // Camera errors are only logged here, not forwarded to the scope.
    override fun onCameraError(
        error: CameraError,
        cause: Exception,
    ) {
        IPLog.e(Helpers.tag(this), error.toString())
        cause.printStackTrace()
    }

    override fun onException(cause: Exception) {
        scope.launch {
            scope.resultHolder.emitException(cause)
        }
    }

    override fun onPreviewReady(
        cameraState: CameraState,
        previewSize: Size,
    ) {
        // Size and state are emitted one after the other in the same coroutine, so the size emit
        // always comes before the server state emit.
        scope.launch {
            scope.resultHolder.emitSize(previewSize)
            scope.resultHolder.emitServerState(cameraState)
        }
    }

    override fun release() {
        // This call is not launched, so coroutines from earlier callbacks may still be pending
        // when the holder is released.
        scope.resultHolder.release()
    }
}
