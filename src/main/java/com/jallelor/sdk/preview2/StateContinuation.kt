// ContinuationImpl is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.jallelor.sdk.preview2

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class StateContinuation(
    private val owner: TrueOnlyFlowCollector,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {

    var result: Result<Any?> = Result.success(null)
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks the call as a resumption of the state machine.
        label = label or Integer.MIN_VALUE
        // Re-enters collect with this continuation, not a fresh one, and a null argument; the
        // flagged label and stored result carry the resumed state.
        @Suppress("UNCHECKED_CAST")
        return (owner::emit as (Boolean, Continuation<Any?>) -> Any?)(false, this)
    }
}
