/*
 * Lets a caller suspend on the owning session's nextFrame call.
 */
package com.jallelor.sdk.flow

internal class NextFrameStep(
    private val owner: CaptureSession,
) {
    suspend fun run() = owner.nextFrame()
}
