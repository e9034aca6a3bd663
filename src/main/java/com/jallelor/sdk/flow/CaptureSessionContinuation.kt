/*
 * Keeps the suspended state of CaptureSession.awaitProgress; on resumption invokeSuspend stores
 * the value, flags the label and re-enters awaitProgress with this continuation so it continues
 * from its recorded step.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jallelor.sdk.flow

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class CaptureSessionContinuation(
    private val owner: CaptureSession,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    @JvmField
    internal var result: Any? = null
    @JvmField
    internal var label: Int = 0
    /**
     * Slots the owner can fill with values kept across a suspension; nothing in this class reads
     * them.
     */
    @JvmField
    internal var savedState0: Any? = null
    @JvmField
    internal var savedState1: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The sign bit tells the owner's state machine that this call resumes a suspension
        label = label or Int.MIN_VALUE
        return owner.awaitProgress(null, null, null, this)
    }
}
