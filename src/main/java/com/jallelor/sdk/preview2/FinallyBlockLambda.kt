/*
 * Runs SessionActivity.startCollecting for owner as a two-argument suspending function that takes
 * a CoroutineScope. Invoke uses create to build a fresh instance holding the scope, then drives
 * its invokeSuspend, where label records whether collection has already started.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.jallelor.sdk.preview2

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

internal class FinallyBlockLambda(
    private val owner: SessionActivity,
    continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    private var scope: Any? = null
    /**
     * 0 before the first step and 1 after startCollecting is called; any other value makes
     * invokeSuspend throw.
     */
    private var label = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            // Reached on resume after startCollecting suspended: a failure is rethrown, otherwise
            // the lambda finishes with Unit.
            result.throwOnFailure()
        } else {
            result.throwOnFailure()
            val scope = scope as CoroutineScope
            // Set before the call so that a later resume takes the label 1 branch instead of
            // starting collection again.
            label = 1
            if (SessionActivity.startCollecting(owner, scope) === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        }
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val instance = FinallyBlockLambda(owner, completion as Continuation<Any?>)
        // The scope goes on the new instance, so each invocation keeps its own state.
        instance.scope = value
        return instance as Continuation<Unit>
    }

    private fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        return (create(scope, continuation) as FinallyBlockLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return invoke(p1 as CoroutineScope, p2 as Continuation<Unit>)
    }
}
