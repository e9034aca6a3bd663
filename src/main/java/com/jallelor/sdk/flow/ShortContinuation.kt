/*
 * Resumes a suspended SensorSampleBuffer call. The coroutine runtime calls invokeSuspend, which
 * packs this continuation and the resume value into an array for runStateMachine. runStateMachine
 * stores the value, marks the label and re-enters SensorSampleBuffer.dispatch with the owner, a
 * zero long and this continuation, returning its outcome unchanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.jallelor.sdk.flow

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * The owner is kept so that each resumption re-enters the same buffer, and completion goes to
 * ContinuationImpl so it can resume the caller.
 */
internal class ShortContinuation internal constructor(
    private val owner: SensorSampleBuffer,
    completion: Continuation<in ShortContinuation>,
) : ContinuationImpl(
    completion as Continuation<Any?>?,
) {

    @JvmField
    var slot0: Any? = null

    @JvmField
    var slot1: Any? = null

    /**
     * runStateMachine ORs Int.MIN_VALUE into this before each re-entry, so a label of 1 becomes
     * Int.MIN_VALUE + 1.
     */
    @JvmField
    var label = 0

    /**
     * This is set from the resume value before dispatch runs, so dispatch sees it.
     */
    @JvmField
    var result: Any? = null

    @JvmField
    var seed: Long = 0L

    companion object {

        private var counterSeed = 1

        private var counterMix = 0

        @JvmStatic
        fun invokeStateMachine(args: Array<Any?>, key1: Int, key2: Int, key3: Int): Any? {
            return runStateMachine(args)
        }

        private fun runStateMachine(args: Array<Any?>): Any? {
            // The array must hold the continuation first and the resume value second, matching how
            // invokeSuspend packs it.
            val continuation = args[0] as ShortContinuation
            val resumeResult = args[1]
            counterMix = (counterSeed + 0x11) % 128
            continuation.result = resumeResult
            // Sign bit marks that the state machine is being resumed
            continuation.label = continuation.label or Int.MIN_VALUE
            val owner = continuation.owner
            val outcome = SensorSampleBuffer.dispatch(
                arrayOf(owner, 0L, continuation as Continuation<Any?>),
                293840813,
                -293840807,
                System.identityHashCode(owner),
            )
            val check = counterSeed + 0x1b
            counterMix = check % 128
            if (check % 2 != 0) {
                throw NullPointerException()
            }
            return outcome
        }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Reading Result.value relies on the visibility suppressions at the top of the file.
        return invokeStateMachine(arrayOf(this, result.value), 1893065429, -1893065429, System.identityHashCode(this))
    }
}
