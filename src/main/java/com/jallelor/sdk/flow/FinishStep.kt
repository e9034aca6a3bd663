/*
 * Lets a caller suspend on the owning CaptureSession's finishStep call.
 */
package com.jallelor.sdk.flow

internal class FinishStep(
    private val owner: CaptureSession,
) {
    suspend fun run() = owner.finishStep()
}
