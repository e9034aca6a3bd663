/*
 * Turns ProgressTracker callbacks into CaptureSession work: each tick increments the owner's
 * shared counter, and each new progress value launches ProgressStateLambda in the owner's
 * coroutine scope without waiting for it.
 */
@file:Suppress("UNCHECKED_CAST")

package com.jallelor.sdk.flow

import com.jallelor.sdk.progress.ProgressTracker
import com.jallelor.sdk.progress.ThemeColor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ProgressListenerImpl internal constructor(private val owner: CaptureSession) : ProgressTracker.ProgressListener {

    override fun onTick() {
        owner.counter.incrementAndGet()
    }

    override fun onNewProgress(progress: Int, color: ThemeColor, maxValue: Int) {
        (owner as CoroutineScope).launch(
            block = ProgressStateLambda(owner, color, progress, maxValue, null) as suspend CoroutineScope.() -> Unit
        )
    }
}
