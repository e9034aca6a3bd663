/*
 * Holds the state of a suspended collectPending call, including two saved slots, and re-enters
 * that call when it is resumed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jallelor.sdk.flow

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation of CameraFlow.collectPending; the sign bit of label marks a resumed call.
internal class CollectSuspension(
    private val source: CameraFlow,
    completion: Continuation<Any?>,
) : ContinuationImpl(completion) {
    /**
     * Nothing in this class reads or writes `L$0` or `L$1`, but being internal, they are open to
     * other code in the module.
     */
    @JvmField
    internal var `L$0`: Any? = null

    @JvmField
    internal var `L$1`: Any? = null

    @JvmField
    internal var label = 0

    @JvmField
    internal var result: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Marks the call as resumed while the step number stays in the low bits.
        this.label = this.label or Int.MIN_VALUE
        // collectPending receives null for both of its first two arguments and this object as its
        // continuation.
        @Suppress("UNCHECKED_CAST")
        return (source::collectPending as (Any?, Any?, Continuation<Any?>) -> Any?)(null, null, this)
    }
}
