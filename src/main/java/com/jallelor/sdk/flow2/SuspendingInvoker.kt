/*
 * Suspend lambda of arity two that rethrows any failure it gets, or else builds the held request,
 * passes it to the owner's deliver and returns Unit. Invoking it makes a fresh copy bound to the
 * given continuation and runs that copy at once, so invoke never runs the receiver itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jallelor.sdk.flow2

import com.jallelor.sdk.crop.Exchange.Message2
import com.jallelor.sdk.crop.build
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure
import kotlinx.coroutines.CoroutineScope

internal class SuspendingInvoker(
    private val owner: FlowHost,
    private val request: Message2,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion),
    Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The scope argument is dropped; only the continuation reaches the new copy.
        return invoke(p1 as CoroutineScope?, p2 as Continuation<Unit>?)
    }

    private fun invoke(a: CoroutineScope?, b: Continuation<Unit>?): Any? {
        return startCoroutine(a, b)
    }

    private fun createContinuation(completion: Continuation<*>?): Continuation<Unit> {
        return SuspendingInvoker(owner, request, completion as Continuation<Any?>?) as Continuation<Unit>
    }

    private fun startCoroutine(a: CoroutineScope?, b: Continuation<*>?): Any? {
        val continuation = createContinuation(b)
        // Runs synchronously with a success of Unit, so this returns Unit or throws and never
        // suspends.
        return (continuation as SuspendingInvoker).resumeAndFinish(Result.success(Unit))
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return createContinuation(completion)
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        return resumeAndFinish(result)
    }

    private fun resumeAndFinish(result: Result<Any?>): Any? {
        result.throwOnFailure()
        owner.deliver(request.build())
        return Unit
    }
}
