/*
 * Continuation for CameraView.awaitPreview: it holds the locals and the state label kept across a
 * suspension, and on resume it calls awaitPreview again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jallelor.sdk.flow

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ResumeContinuation(
    private val owner: CameraView,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {

    var spilledState: Any? = null
    var `L$0`: Any? = null
    var `L$1`: Any? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Stores the outcome so awaitPreview can read it when it is re-entered.
        this.result = result
        // The sign bit tells the state machine that it is being resumed.
        label = label or Int.MIN_VALUE
        @Suppress("UNCHECKED_CAST")
        return (owner::awaitPreview as (Any?, Continuation<Any?>) -> Any?)(null, this)
    }
}
