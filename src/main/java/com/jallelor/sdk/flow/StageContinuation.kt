@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.jallelor.sdk.flow

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation that resumes [ResultCollector]'s emit.
 */
internal class StageContinuation(
    private val owner: ResultCollector,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Keeps the raw resumed value for the owner's emit to read after re-entry.
        this.result = result.value
        // Flag the resumption so the owner continues from its saved label
        label = label or Int.MIN_VALUE
        // Re-enters emit with a null value, passing this continuation so its label and result go
        // with the call.
        val emit = ResultCollector::emit as (ResultCollector, Any?, Continuation<Any?>) -> Any?
        val coroutine = emit(owner, null, this)
        return coroutine
    }
}
