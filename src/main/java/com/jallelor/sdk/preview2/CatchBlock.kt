/*
 * Runs a two-argument suspend lambda, written as an explicit state machine, that gets a Session
 * from CallbackFlags.dispatch and passes it to SessionActivity.bindCase for its owner. invoke
 * builds a fresh instance with the caller's continuation and starts it. invokeSuspend drives the
 * label-based steps, and a resume after suspension re-enters them at label 1.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jallelor.sdk.preview2

import com.jallelor.sdk.CallbackFlags
import com.jallelor.sdk.Session

internal class CatchBlock(
    private val owner: SessionActivity,
    completion: kotlin.coroutines.Continuation<Any?>?
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, completion), Function2<Any?,Any?,Any?> {

    // Coroutine state: 0 before the first run, 1 when resumed after dispatch suspended
    private var label = 0

    // Owner kept across the suspension point
    private var savedOwner: Any? = null

    private fun runInnerBlock(result: Result<Any?>): Any? {
        val owner: SessionActivity
        val value: Any?

        when (this.label) {
            0 -> {
                result.getOrThrow()
                owner = this.owner
                this.savedOwner = owner
                // The label is set before dispatch so that a later resume takes branch 1 instead
                // of running dispatch again.
                this.label = 1

                value = CallbackFlags.dispatch(this)

                // Returning the marker lets the caller suspend, and the session then arrives
                // through resume.
                if (value == kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED) return value
            }
            1 -> {
                owner = this.savedOwner as SessionActivity
                value = result.getOrThrow()
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        // Both paths reach here with a value that is cast to Session.
        SessionActivity.bindCase(owner, value as Session)
        return Unit
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        return runInnerBlock(result)
    }

    private fun runNested(
        first: Any?,
        second: Any?,
        third: Any?
    ): Any? {
        // The continuation comes from invoke's second argument, and each invoke starts at label 0
        // on a new instance.
        val boundFunction = CatchBlock(owner, third as kotlin.coroutines.Continuation<Any?>)
        return boundFunction.invokeSuspend(Result.success(Unit))
    }

    override fun create(value: Any?, completion: kotlin.coroutines.Continuation<*>): kotlin.coroutines.Continuation<Unit> {
        return CatchBlock(owner, completion as kotlin.coroutines.Continuation<Any?>) as kotlin.coroutines.Continuation<Unit>
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return runNested(this, p1, p2)
    }
}
