package com.jallelor.sdk.flow

import android.graphics.Rect
import android.graphics.RectF
import com.jallelor.sdk.crop.CropRect
import com.jallelor.sdk.crop.RectEvents
import com.jallelor.sdk.switch_device.ConditionChecker
import kotlinx.coroutines.CoroutineScope

internal class RectFlowEmitter(private val source: CameraView, private val bounds: Rect, private val previewBounds: RectF) : suspend (CoroutineScope) -> Unit {
  public suspend override fun invoke(scope: CoroutineScope) {
    // The crop rectangle reaches the state flow before either event.
    CameraView.stateFlow(source).emit(CropRect(bounds, previewBounds))
    CameraView.eventFlow(source).emit(RectEvents.ErrorEvent(false))
    // UiStateFailed is sent only when ConditionChecker accepts isReady; the ErrorEvent above is
    // always sent.
    if (ConditionChecker.isSatisfied(CameraView.isReady(source))) {
      CameraView.eventFlow(source).emit(RectEvents.UiStateFailed)
    }
  }
}
