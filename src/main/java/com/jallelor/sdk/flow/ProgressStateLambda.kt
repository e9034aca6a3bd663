/*
 * Applies one progress update on the session's coroutine: it resolves the theme color, turns the
 * value into a step fraction, feeds current readings to the tracker, then sends ProgressUpdated to
 * the state machine without suspending.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.jallelor.sdk.flow

import androidx.core.content.ContextCompat
import com.jallelor.sdk.progress.ThemeColor
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

internal class ProgressStateLambda(
    private val owner: CaptureSession,
    private val p_color: ThemeColor,
    private val p_value: Int,
    private val maxValue: Int,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        result.throwOnFailure()
        val color = ContextCompat.getColor(owner.appContext, p_color.colorRes())
        // Converting to float first keeps the fraction, so value 3 over 4 steps gives 0.75 instead
        // of 0.
        val progress = p_value.toFloat() / owner.progressTracker.stepCount()
        owner.progressTracker.applyReadings(owner.primaryReading.current(), owner.secondaryReading.current())
        // With a tracker maximum of 100, value 80 sets the nearly-done flag and 79 does not.
        owner.stateMachine.transition(
            CaptureSession.Event.ProgressUpdated(
                color,
                progress,
                maxValue.toLong(),
                // Nearly done once the value reaches 80% of the tracker's maximum
                p_value.toDouble() >= owner.progressTracker.maxValue() * 0.8
            )
        )
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return ProgressStateLambda(owner, p_color, p_value, maxValue, completion as Continuation<Any?>)
            as Continuation<Unit>
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // create copies the captured values onto a new instance bound to the completion, and that
        // instance runs its body once.
        return (create(p1, p2 as Continuation<*>) as ProgressStateLambda).invokeSuspend(Result.success<Any?>(Unit))
    }
}
