@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jallelor.sdk.flow

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Continuation of [ByteFlowCollector.dispatch]; resuming it calls dispatch again with a null value. */
internal class StateMachineContinuation(
    private val collector: ByteFlowCollector,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    @JvmField
    var `L$0`: Any? = null

    /**
     * The sign bit is set on each resume.
     */
    @JvmField
    var label: Int = 0

    @JvmField
    var result: Any? = null

    /**
     * Stores the raw outcome and re-enters dispatch with a null value, so dispatch reads this
     * object's fields instead of a new value.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Marks this continuation as resumed
        label = label or Int.MIN_VALUE
        @Suppress("UNCHECKED_CAST")
        return (collector::dispatch as (Any?, Continuation<Any?>) -> Any?)(null, this)
    }
}
