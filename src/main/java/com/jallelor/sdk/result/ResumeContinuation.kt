/*
 * Resumes SessionScope.suspendStep after a suspension by storing the incoming result, setting the
 * sign bit of label, and calling the step again with itself as continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jallelor.sdk.result

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ResumeContinuation(
    private val host: SessionScope,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    public var result: Result<Any?> = Result.success(null)
    public var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Flags the continuation as resumed before re-entering the step.
        this.label = label or Int.MIN_VALUE
        // The returned value is either the step's final result or the coroutine suspension marker.
        return SessionScope.suspendStep(this.host, null, this)
    }
}
