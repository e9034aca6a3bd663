/*
 * Suspends the caller by delegating to the owning session's awaitCompletion, passing null.
 */
package com.jallelor.sdk.flow

internal class BreakContinuation(
    private val owner: CaptureSession,
) {

    suspend fun resumeBreak() = owner.awaitCompletion(null)
}
