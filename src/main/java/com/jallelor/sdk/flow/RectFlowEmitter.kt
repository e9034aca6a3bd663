package com.jallelor.sdk.flow

import android.graphics.Rect
import android.graphics.RectF
import com.jallelor.sdk.crop.CropRect
import com.jallelor.sdk.crop.Exchange.RectEvents
import kotlinx.coroutines.CoroutineScope

internal class RectFlowEmitter(private val source: CameraView, private val bounds: Rect, private val previewBounds: RectF) : suspend (CoroutineScope) -> Unit {
  public suspend override fun invoke(scope: CoroutineScope) {
    // The crop rectangle reaches the state flow before either event.
    source.stateFlow.emit(CropRect(bounds, previewBounds))
    source.rectFlow.emit(RectEvents.ErrorEvent(false))
    // UiStateFailed is sent only when the isReady checker is enabled; the ErrorEvent above is
    // always sent.
    if (source.isReady.isEnabled()) {
      source.rectFlow.emit(RectEvents.UiStateFailed)
    }
  }
}
