/*
 * Crops the camera source's current image using the session's orientation and emits the result
 * into the session's bitmap state.
 */
package com.jallelor.sdk.flow

import com.jallelor.sdk.cameray.CameraFrame
import com.jallelor.sdk.utils.BitmapCrop

internal class EmitFrame(private val session: FrameProcessor, private val cameraSource: CameraFrame) {
    // Nothing is emitted until an orientation is known.
    suspend fun emitFrame() {
        val capturedOrientation = session.getOrientation() ?: return
        val capturedBitmapState = session.getBitmapState()
        // The crop uses the orientation captured above rather than reading it again.
        capturedBitmapState.emit(BitmapCrop.crop(cameraSource.image, capturedOrientation))
    }
}
