/*
 * Continuation that, when resumed, stores the raw result value and hands itself back to the
 * coordinator's resume, passing null as the first argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.jallelor.sdk.flow2

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ResumeContinuation(
    private val coordinator: FlowCoordinator,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var result: Any? = null

    /**
     * Carries the resume state; invokeSuspend only ORs in the sign bit and leaves the lower bits
     * untouched.
     */
    var label = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The sign bit marks this call as a resumption.
        label = label or Int.MIN_VALUE
        return coordinator.resume(null, this)
    }
}
