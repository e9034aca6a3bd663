/*
 * Suspends the caller by delegating to the owning session's awaitTapToStart, which takes no
 * arguments.
 */
package com.jallelor.sdk.flow

internal class CaseContinuation(
    private val owner: CaptureSession,
) {

    suspend fun resumeCase() = owner.awaitTapToStart()
}
