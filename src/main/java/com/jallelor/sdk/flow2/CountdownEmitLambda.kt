package com.jallelor.sdk.flow2

import com.jallelor.sdk.crop.ViewStateMachine
import kotlinx.coroutines.CoroutineScope

// Emits COUNTDOWN_COMPLETE into the host's shared event flow.
internal class CountdownEmitLambda(
    private val host: FlashHost,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Because emit suspends, this caller can wait until the event is accepted.
        host.sharedEvents.emit(ViewStateMachine.EventType.COUNTDOWN_COMPLETE)
    }
}
