package com.jallelor.sdk.flow

import android.graphics.Rect
import com.jallelor.sdk.crop.Exchange
import kotlinx.coroutines.CoroutineScope

// Coroutine block that emits a four-rect event on the camera view's rect flow.
internal class EmitRectsLambda(
    private val source: CameraView,
    private val primaryRect: Rect,
    private val secondaryRect: Rect,
    private val tertiaryRect: Rect,
    private val quaternaryRect: Rect
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Rects go into the event in constructor order, so swapping arguments at the call site
        // swaps their roles in the event.
        source.rectFlow.emit(Exchange.RectEvents.RectEvent(primaryRect, secondaryRect, tertiaryRect, quaternaryRect))
    }
}
