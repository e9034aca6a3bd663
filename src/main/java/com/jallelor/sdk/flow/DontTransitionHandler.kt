/*
 * Implements the stop-event handler for a flow state: given a FlowStateKey and a FlowEventStop, it
 * keeps the current state and reports FlowResultStopped carrying the event's payload. Both invoke
 * and handleInt pack the instance and arguments into an array and call the companion's dispatch.
 * Dispatch chooses between resolveIntTransition and the direct transition by testing an expression
 * of selector, offset and hash. resolveIntTransition re-enters dispatch with handleInt's selector
 * pair and returns what comes back. The companion counters are shared by every instance, and each
 * dispatch branch writes stateCounter.
 */
package com.jallelor.sdk.flow

import com.tinder.StateMachine

import kotlin.jvm.internal.Lambda

/**
 * builder2 is the StateDefinitionBuilder this handler was registered on; dontTransition is only
 * reachable inside with(builder2), so the handler has to keep it.
 */
internal class DontTransitionHandler(private val builder2: StateMachine.GraphBuilder<CaptureSession.State, CaptureSession.Event, CaptureSession.FlowResult>.StateDefinitionBuilder<CaptureSession.State.FlowStateKey>): Lambda<StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.FlowResult>>(2), Function2<CaptureSession.State.FlowStateKey, CaptureSession.Event.FlowEventStop, StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.FlowResult>> {
    companion object {
        // Call counters; on some parities the handlers throw on purpose.
        private var stateCounter = 1
        private var stateIndex = 0

        // Picks the wrapper or the transition logic from the selector arguments.
        @JvmStatic
        fun dispatch(args: Array<Any?>, selector: Int, offset: Int, hash: Int): Any? {
            // The branch depends only on whether the combined expression equals 1, and both
            // branches read args[0..2] by position, so callers must pass handler, key and event in
            // that order.
            val notSelector = selector.inv()
            val notHash = hash.inv()
            val notOffset = offset.inv()
            val eitherNot = notSelector or notOffset
            val result: Any?
            if (selector * 868 + offset * 868 + ((notSelector or notHash).inv() or (notOffset or notHash).inv()) * -867 + (eitherNot.inv() or (notSelector or hash).inv() or (notOffset or hash).inv()) * -1734
                + ((selector or notOffset or hash).inv() or ((offset or notSelector or hash).inv() or (notHash or eitherNot).inv())) * 867 != 1) {
                result = `resolveIntTransition`(args[0], args[1], args[2])
            } else {
                val handler = args[0] as DontTransitionHandler
                val stateKey = args[1] as CaptureSession.State.FlowStateKey
                val stopEvent = args[2] as CaptureSession.Event.FlowEventStop
                // dontTransition leaves the state unchanged and emits FlowResultStopped built from
                // the stop event's payload.
                result = with(handler.builder2) { stateKey.dontTransition(CaptureSession.FlowResult.FlowResultStopped(stopEvent.payload())) }
                // Worked example: with stateIndex 0, (0 + 82).inv() is -83, so next is -2 + 83 =
                // 81, which is stored as 81 % 128 = 81.
                val next = -2 - (stateIndex + 82).inv()
                stateCounter = next % 128
            }
            return result
        }

        private fun `resolveIntTransition` (self: Any?, key: Any?, event: Any?): StateMachine.Graph.State.TransitionTo<com.jallelor.sdk.flow.CaptureSession.State, com.jallelor.sdk.flow.CaptureSession.FlowResult>{
            val handler = self as com.jallelor.sdk.flow.DontTransitionHandler
            val current = stateIndex
            val masked = current and 0x1f
            // Worked example: with stateIndex 0, masked is 0 and (0 xor 31) or 0 is 31, whose
            // inv() is -32, so next is 0 + 32 - 1 = 31 and parity is 1.
            val next = masked - (-(-((current xor 0x1f) or masked))).inv() - 1
            stateCounter = next % 128
            val parity = next % 2
            // The casts are nullable here, so a null key or event first fails at the non-null
            // casts in dispatch's else branch.
            val stateKey = key as com.jallelor.sdk.flow.CaptureSession.State.FlowStateKey?
            val stopEvent = event as com.jallelor.sdk.flow.CaptureSession.Event.FlowEventStop?
            val hash = System.identityHashCode(handler)
            if (parity == 0) {
                dispatch(arrayOf<Any?>(handler, stateKey, stopEvent), 291867326, -291867325, hash)
                throw NullPointerException()
            }
            return dispatch(arrayOf<Any?>(handler, stateKey, stopEvent), 291867326, -291867325, hash) as StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.FlowResult>
        }
    }

    /**
     * The state machine calls this for each FlowEventStop matched on the state; it uses its own
     * selector pair, distinct from handleInt's.
     */
    override fun invoke(p1: CaptureSession.State.FlowStateKey, p2: CaptureSession.Event.FlowEventStop): StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.FlowResult> =
        dispatch(arrayOf<Any?>(this, p1, p2), 401469617, -401469617, System.identityHashCode(this)) as StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.FlowResult>

    fun handleInt(key: CaptureSession.State.FlowStateKey, event: CaptureSession.Event.FlowEventStop): StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.FlowResult> =
        dispatch(arrayOf<Any?>(this, key, event), 291867326, -291867325, System.identityHashCode(this)) as StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.FlowResult>
}
