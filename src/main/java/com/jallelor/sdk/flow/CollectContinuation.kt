/*
 * Holds the state of a suspended collectFrames call and re-enters that call when it is resumed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jallelor.sdk.flow

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation of CameraFlow.collectFrames; the sign bit of label marks a resumed call.
internal class CollectContinuation(
    private val source: CameraFlow,
    completion: Continuation<Any?>,
) : ContinuationImpl(completion) {
    @JvmField
    internal var label = 0

    @JvmField
    internal var result: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failure stays in its wrapped form here instead of being thrown.
        this.result = result.value
        // Only the sign bit is added, so the step number survives: label 1 becomes -2147483647.
        this.label = this.label or Int.MIN_VALUE
        // collectFrames receives 0L, false and this object as its continuation.
        @Suppress("UNCHECKED_CAST")
        return (source::collectFrames as (Long, Boolean, Continuation<Any?>) -> Any?)(0L, false, this)
    }
}
