/*
 * Emits a SendLuxData message holding the target SessionState into the owner's message flow,
 * suspending while emit runs.
 */
package com.jallelor.sdk.flow

import com.jallelor.sdk.config.SessionState
import com.jallelor.sdk.crop.Message
import kotlinx.coroutines.CoroutineScope

internal class LuxEmitLambda(
    private val owner: CaptureSession,
    private val target: SessionState,
) {
    suspend fun emitToFlow() {
        CaptureSession.messageFlow(owner).emit(Message.SendLuxData(target))
    }

    suspend fun runWithScope(scope: CoroutineScope) {
        emitToFlow()
    }

    /**
     * Emits once, through a new instance with the same owner and target.
     */
    suspend fun runTwice(scope: CoroutineScope) {
        val wrapped = LuxEmitLambda(owner, target)
        wrapped.runWithScope(scope)
    }
}
