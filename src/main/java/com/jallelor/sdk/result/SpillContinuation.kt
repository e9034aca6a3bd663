@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jallelor.sdk.result

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation of [SessionScope.newStep]; holds the locals kept across
 * its suspension points.
 *
 * @param host the scope whose step this continuation resumes.
 */
internal class SpillContinuation(
    private val host: SessionScope,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    /**
     * Untyped slots, so any local that newStep keeps across a suspension fits here.
     */
    public var spillA: Any? = null
    public var spillB: Any? = null
    public var spillC: Any? = null
    public var spillD: Any? = null
    public var result: Result<Any?> = Result.success(null)
    /**
     * invokeSuspend sets the sign bit and keeps the other bits; e.g. label 2 becomes 2 or
     * Int.MIN_VALUE = -2147483646.
     */
    public var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Flags the continuation as resumed before re-entering the step.
        this.label = label or Int.MIN_VALUE
        return SessionScope.newStep(this.host, null, this)
    }
}
