/*
 * Provides a suspend function of a Unit and a Size that ignores both arguments and completes at
 * once with Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.jallelor.sdk.flow

import android.util.Size
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function3

/**
 * Suspend lambda taking a [Unit] and a [Size] that completes with [Unit].
 */
internal class SizeProcessingLambda(completion: Continuation<Unit>?) :
    SuspendLambda(3, completion as Continuation<Any?>?),
    Function3<Unit, Size, Continuation<Unit>, Any?> {
    override fun invoke(p1: Unit, p2: Size, completion: Continuation<Unit>): Any? {
        // The new instance is resumed in place with a successful Unit, so no suspension occurs.
        val e = SizeProcessingLambda(completion).invokeSuspend(Result.success(Unit))
        return e
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failed resumption result is rethrown here.
        result.getOrThrow()
        return Unit
    }
}
