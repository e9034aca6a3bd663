/*
 * Runs as a suspend lambda that takes a coroutine scope: its body reads the session's manager,
 * passes it to Connection.dispatch and returns Unit without suspending. The Suppress annotation
 * permits use of internal coroutine classes and the unchecked Continuation casts.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.jallelor.sdk.flow

import com.jallelor.sdk.connection.Connection
import com.jallelor.sdk.flow.StreamSession
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope

internal class SessionSuspendLambda(private val session: StreamSession, completion: Continuation<Any?>?) :
    SuspendLambda(2, completion),
    Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? = invoke(p1 as CoroutineScope?, p2 as Continuation<Unit>)
    /**
     * Builds a fresh instance through create and runs its body at once with a successful Unit
     * result.
     */
    private operator fun invoke(scope: CoroutineScope?, continuation: Continuation<Unit>): Any? =
        (create(scope, continuation) as SessionSuspendLambda).invokeSuspend(
            Result.success(Unit)
        )

    /**
     * The scope argument is dropped; each new instance keeps only the same session.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        SessionSuspendLambda(session, completion as Continuation<Any?>?) as Continuation<Unit>

    override fun invokeSuspend(result: Result<Any?>): Any? {
        COROUTINE_SUSPENDED
        // Hands the session's manager to Connection's static dispatcher
        val manager = session.getManagerOf()
        Connection.dispatch(arrayOf<Any?>(manager), -1574627647, 1574627659, System.identityHashCode(manager))
        return Unit
    }
}
