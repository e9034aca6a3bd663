/*
 * Reacts to each transition the state machine reports, dropping invalid ones and running the side
 * effect of valid ones asynchronously. The work is launched in the session scope on the given
 * executor-backed dispatcher, which hands the side effect, the coroutine scope and the transition
 * to the scope's side-effect block.
 */
package com.jallelor.sdk.result

import com.jallelor.sdk.result.SessionScope.DataType
import com.jallelor.sdk.result.SessionScope.SideEffect
import com.jallelor.sdk.result.SessionScope.StateKey
import com.jallelor.sdk.utils.Helpers
import com.tinder.StateMachine
import com.tinder.StateMachine.Transition
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * Lambda
 * { transition: StateMachine.Transition -> ... }
 * as
 * kotlin.jvm.functions.Function1
 */
internal class TransitionHandlerLambda(
    private val graphBuilder: StateMachine.GraphBuilder<StateKey, DataType, SideEffect>,
    private val scope: SessionScope,
    private val dispatcher: ExecutorCoroutineDispatcher,
) : (Transition<out StateKey, out DataType, out SideEffect>) -> Unit {
    override fun invoke(transition: Transition<out StateKey, out DataType, out SideEffect>) =
        onTransition(transition)

    /**
     * Launches the side effect of a valid transition on [dispatcher]; invalid transitions are ignored.
     */
    private fun onTransition(transition: Transition<out StateKey, out DataType, out SideEffect>) {
        if (transition is Transition.Valid) {
            // A valid transition registered without a side effect gives null here, which is passed
            // on as is.
            val sideEffect = transition.sideEffect as SideEffect?

            // Tag and message are built but not emitted
            val tag = Helpers.logTag(graphBuilder)
            val message = "Transition: to ${transition.toState} by $sideEffect"

            // Launching returns at once, so the state machine does not wait for the side effect to
            // finish.
            scope.launch(dispatcher) {
                scope.sideEffectBlock(sideEffect, this, transition)
            }
        }
    }

}
