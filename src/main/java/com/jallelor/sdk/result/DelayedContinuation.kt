/*
 * Lets SessionScope.awaitFor resume after it suspends: the fields hold its saved values and step
 * label, and invokeSuspend stores the outcome and calls awaitFor again with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jallelor.sdk.result

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class DelayedContinuation(
    private val owner: com.jallelor.sdk.result.SessionScope,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    @JvmField
    var `L$0`: Any? = null
    @JvmField
    var `L$1`: Any? = null
    @JvmField
    var result: Any? = null
    @JvmField
    var label: Int = 0
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Keeps the raw stored value, which may be a wrapped failure rather than a success.
        this.result = result.value
        // The sign bit tells the suspend function that it is being resumed
        label = label or Int.MIN_VALUE
        return com.jallelor.sdk.result.SessionScope.awaitFor(owner, null, this)
    }
}
