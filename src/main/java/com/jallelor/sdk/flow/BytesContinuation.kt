/*
 * Suspends the caller by delegating to the owning session's awaitReady, passing null.
 */
package com.jallelor.sdk.flow

internal class BytesContinuation(
    private val owner: CaptureSession,
) {

    suspend fun resumeBytes() = owner.awaitReady(null)
}
