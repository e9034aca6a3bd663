/*
 * Provides a suspend function of a camera state and a codec selector that ignores both arguments
 * and completes at once with Unit, without ever suspending.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.jallelor.sdk.flow

import com.jallelor.sdk.cameray.CameraState
import com.jallelor.sdk.encoder.CodecSelector
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function3

/**
 * Suspend lambda taking a camera state and a codec selector that completes with [Unit].
 */
internal class FrameProcessingLambda(completion: Continuation<Unit>?) :
    SuspendLambda(3, completion as Continuation<Any?>?),
    Function3<CameraState, CodecSelector, Continuation<Unit>, Any?> {
    override fun invoke(p1: CameraState, p2: CodecSelector, completion: Continuation<Unit>): Any? {
        // A fresh instance bound to the caller's continuation is resumed directly with a
        // successful Unit, so its result is returned synchronously.
        val e = FrameProcessingLambda(completion).invokeSuspend(Result.success(Unit))
        return e
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Rethrows the exception when the resumption result is a failure.
        result.getOrThrow()
        return Unit
    }
}
