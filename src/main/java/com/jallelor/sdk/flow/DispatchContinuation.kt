@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jallelor.sdk.flow

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation for CaptureSession.awaitFrame. Unlike CaptureSessionContinuation, it keeps no saved
 * values.
 */
internal class DispatchContinuation(
    private val owner: CaptureSession,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    @JvmField
    internal var result: Any? = null
    @JvmField
    internal var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The sign bit tells the owner's state machine that this call resumes a suspension
        label = label or Int.MIN_VALUE
        // Re-enters awaitFrame with this object so it can continue from the stored label.
        return CaptureSession.awaitFrame(owner, this)
    }
}
