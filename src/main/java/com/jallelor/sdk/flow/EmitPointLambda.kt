package com.jallelor.sdk.flow

import com.jallelor.sdk.crop.Exchange
import kotlinx.coroutines.CoroutineScope

// Coroutine block that emits a point event on the camera view's point flow.
internal class EmitPointLambda(private val source: CameraView, private val pointX: Double, private val pointY: Double) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Coordinates are sent unchanged; emit can suspend this block until the flow accepts the
        // event.
        source.pointFlow.emit(Exchange.PointEvent(pointX, pointY))
    }
}
