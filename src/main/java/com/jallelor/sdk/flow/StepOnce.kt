/*
 * Forwards runStep to the owning session's stepOnce, suspending until it returns.
 */
package com.jallelor.sdk.flow

internal class StepOnce(
    private val owner: CaptureSession,
) {
    suspend fun runStep() = owner.stepOnce()
}
