/*
 * Three-argument suspend lambda that pairs a Size with an Orientation; it never suspends, so
 * invoke returns the Pair directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jallelor.sdk.flow

import android.util.Size
import com.jallelor.sdk.cameray.Orientation
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function3

internal class SizeOrientationLambda(
    continuation: Continuation<Any?>?
) : SuspendLambda(3, continuation), Function3<Size, Orientation, Continuation<Pair<Size, Orientation>>, Any?> {
    private var size: Size? = null
    private var orientation: Orientation? = null

    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        p1: Size,
        p2: Orientation,
        p3: Continuation<Pair<Size, Orientation>>
    ): Any? {
        // Each call builds a new instance, so the arguments of separate calls never share fields.
        val lambda = SizeOrientationLambda(p3 as Continuation<Any?>)
        lambda.size = p1
        lambda.orientation = p2
        return lambda.invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Rethrows a failed result; invoke only ever passes success.
        result.getOrThrow()
        return Pair(size, orientation)
    }
}
