/*
 * Applies each emitted size to the view, then updates its current frame with the preview state.
 */
package com.jallelor.sdk.flow

import android.util.Size
import com.jallelor.sdk.core.Frame
import kotlinx.coroutines.flow.FlowCollector

internal class SizeCollector(private val view: CameraView) : FlowCollector<Size> {
    override suspend fun emit(value: Size) {
        view.applySize(value)
        // Without a frame, the size stays applied and the update is skipped.
        val bmp: Frame = view.currentFrame() ?: return
        bmp.update(view.previewState())
    }
}
