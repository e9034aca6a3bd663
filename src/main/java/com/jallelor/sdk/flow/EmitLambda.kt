package com.jallelor.sdk.flow

import com.jallelor.sdk.coroutines.EventListener
import com.jallelor.sdk.crop.Message

internal class EmitLambda(
    private val flowOwner: CaptureSession
) : (EventListener.Event) -> Unit {

    override fun invoke(
        motion: EventListener.Event
    ) = emitMotion(motion)

    fun emitMotion(
        motion: EventListener.Event
    ) {
        // Non-suspending tryEmit lets this run from a plain callback; its result is discarded.
        CaptureSession.messageFlow(flowOwner)
            .tryEmit(Message.ClientMotion(motion))
    }
}
