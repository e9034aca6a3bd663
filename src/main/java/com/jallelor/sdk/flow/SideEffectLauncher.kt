package com.jallelor.sdk.flow

import com.jallelor.sdk.cameray.CameraFrame
import com.jallelor.sdk.core.state.Update
import com.jallelor.sdk.flow.CaptureSession.Event
import com.jallelor.sdk.flow.CaptureSession.FlowResult
import kotlinx.coroutines.CoroutineScope

/**
 * Calls a side effect callback on [session], if present in [result],
 * otherwise does nothing.
 *
 * @className SideEffectLauncher
 *
 * @param result An optional [FlowResult] object that may contain a side effect that needs to be invoked
 * @param session A [CaptureSession] object that contains the side effect callbacks
 */
internal class SideEffectLauncher(
    private val result: FlowResult?,
    private val session: CaptureSession
) : suspend CoroutineScope.() -> Unit {
    /**
     * Overrides invoke of the suspend CoroutineScope receiver type, so an instance can be passed
     * straight to a coroutine builder as its block.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // A null result, or any FlowResult kind not listed here, reaches else and calls nothing.
        // The smart casts below hold because result is a private val.
        when (result) {
            is FlowResult.NewTransition -> {
                val event: Event.DoEvent = result.eventOf
                this.session.onDoEvent(event)
            }
            is FlowResult.FlowResultValue -> {
                val frame: CameraFrame = result.cameraFrameOf
                this.session.onValueFrame(frame)
            }
            is FlowResult.FlowResultDone -> {
                this.session.onFlowResultDone()
            }
            is FlowResult.DoTransition -> {
                val frame: CameraFrame = result.cameraFrameOf
                this.session.onTransitionFrame(frame)
            }
            is FlowResult.SideEffectWrapper -> {
                val event: Update = result.updateOf
                this.session.onUpdate(event)
            }
            else -> Unit
        }
    }
}
