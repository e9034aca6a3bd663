/*
 * Suspends on the owner's startNewStep, always passing null as its argument.
 */
package com.jallelor.sdk.flow

internal class NewStepContinuation(
    private val owner: CaptureSession,
) {
    suspend fun resumeNew() = owner.startNewStep(null)
}
