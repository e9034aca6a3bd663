/*
 * Collects rectangle events from a flow and turns each into a call on the host: a debug overlay
 * built from four rects, a vibration, or a stage change followed by a vibration. Each event is
 * handled on the main dispatcher. Events matching no branch, including an ErrorEvent that is not
 * finished, produce nothing.
 */
package com.jallelor.sdk.flow2

import com.jallelor.sdk.access.AccessCallback
import com.jallelor.sdk.crop.AnimationModels
import com.jallelor.sdk.crop.DebugOverlayRects
import com.jallelor.sdk.crop.Exchange.RectEvents
import com.jallelor.sdk.utils.logTag

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class MainDispatchCollector(
    private val scope: CoroutineScope,
    private val sink: FlowHost
) : FlowCollector<RectEvents> {
    override suspend fun emit(value: RectEvents) {
        scope.logTag()
        // emit suspends until handling on the main dispatcher returns, so the upstream producer
        // waits for each event.
        withContext(Dispatchers.Main) { handleState(value) }
    }

    private fun handleState(uiState: RectEvents) {
        if (uiState is RectEvents.RectEvent) {
            sink.emitAction(
                AnimationModels.Animation.DebugOverlay(DebugOverlayRects(
                    faceStartRect = uiState.left,
                    faceTargetRect = uiState.top,
                    faceRect = uiState.right,
                    screenCropRect = uiState.bottom
                ))
            )
        } else if (uiState is RectEvents.UiStateFailed) {
            sink.emitAction(AnimationModels.Action.Vibrate(AccessCallback.Event.FACE_FOUND))
        } else if (uiState is RectEvents.ErrorEvent && uiState.isFinished()) {
            // The stage is set before the completion vibration is emitted.
            sink.setStage(FlowHost.Stage.LIVENESS_FINISH)
            sink.emitAction(AnimationModels.Action.Vibrate(AccessCallback.Event.COMPLETED))
        }
    }
}
