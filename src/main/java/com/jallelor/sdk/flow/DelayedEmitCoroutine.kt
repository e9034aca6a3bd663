package com.jallelor.sdk.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DelayedEmitCoroutine(
    private val flowOwner: CaptureSession
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(
        scope: CoroutineScope
    ) = invokeInScope(scope)

    private suspend fun invokeInScope(
        scope: CoroutineScope
    ) = delayAndRelease()

    // Waits three seconds before notifying the session.
    private suspend fun delayAndRelease() {
        // delay is cancellable: if the scope is cancelled within these 3000 ms, onDelayElapsed
        // never runs.
        delay(3000L)
        CaptureSession.onDelayElapsed(flowOwner)
    }
}
