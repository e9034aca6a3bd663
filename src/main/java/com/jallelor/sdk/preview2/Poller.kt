package com.jallelor.sdk.preview2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal suspend fun SessionActivity.startPolling(scope: CoroutineScope) {
    pollLoop()
}

// Every 300 ms, while the job is active, hands the current payload to the state's handler.
private suspend fun SessionActivity.pollLoop() {
    while (true) {
        // Checked before each 300 ms wait, not after, so the loop stops only at the start of a
        // cycle.
        if (!CodecProvider.getJob(this)!!.isActive) break
        delay(300)
        (CodecProvider.getVolatileState(this) ?: throw UninitializedPropertyAccessException("")).timerHandler.onTick(CodecProvider.getBreakState(this)!!.payload)
    }
}
