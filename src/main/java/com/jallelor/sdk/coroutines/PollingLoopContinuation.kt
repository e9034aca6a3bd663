/*
 * Keeps the state of a suspended FlowBridgeCollector call: each resume stores the result, flags
 * the label and re-enters the collector's dispatch with this object as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jallelor.sdk.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class PollingLoopContinuation(private val owner: FlowBridgeCollector, continuation: Continuation<*>?): ContinuationImpl(continuation as Continuation<Any?>?) {
    var state: Any? = null
    var savedScope: Any? = null
    var savedValue: Any? = null
    var result: Result<Any?> = Result.success(null)
    var label = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The or sets only the sign bit, leaving the lower bits of label unchanged.
        this.label = this.label or Int.MIN_VALUE
        return FlowBridgeCollector.dispatch(arrayOf<Any?>(owner, null, this), -59547547, 59547547, System.identityHashCode(owner))
    }
}
