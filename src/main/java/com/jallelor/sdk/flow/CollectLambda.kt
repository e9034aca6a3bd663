/*
 * Runs a coroutine that builds the source's camera frame flow and collects it into a
 * FrameCollector. The coroutine completes with Unit once collection ends, or rethrows the
 * collection's failure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jallelor.sdk.flow

import com.jallelor.sdk.cameray.CameraFrame
import kotlin.Result
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Coroutine body that collects the source's camera frame flow into a FrameCollector.
// Label 0 starts the collection, label 1 resumes once the collection has finished.
internal class CollectLambda(
    private val source: CameraFlow,
    completion: Continuation<Any?>,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * Any value other than 0 or 1 makes invokeSuspend throw.
     */
    private var label = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val singleton = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                // A failed start value is thrown here, before any flow is created.
                result.getOrThrow()
                val flow: Flow<CameraFrame> = CameraFlow.cameraFrames(source)
                val collector: FlowCollector<CameraFrame> = FrameCollector(source)
                // This is set before collect is called so that, if collect suspends, the resume
                // goes to branch 1 instead of starting a second collection.
                label = 1
                // Suspend function called with this continuation passed explicitly
                @Suppress("UNCHECKED_CAST")
                val collect = flow::collect as (FlowCollector<CameraFrame>, Continuation<Any?>) -> Any?
                if (collect(collector, this) === singleton) return singleton
            }

            1 -> {
                // Rethrows a failure from the finished collection and discards a success value.
                result.getOrThrow()
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Reached when collect returns without suspending, or after branch 1.
        return Unit
    }

    /**
     * Each call builds a fresh instance whose label starts at 0, and value is not used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        CollectLambda(source, completion as Continuation<Any?>)

    /**
     * res1 must be a Continuation, or the cast fails.
     */
    override fun invoke(res: Any?, res1: Any?): Any? =
        (create(res, res1 as Continuation<*>) as CollectLambda).invokeSuspend(Result.success(Unit))
}
