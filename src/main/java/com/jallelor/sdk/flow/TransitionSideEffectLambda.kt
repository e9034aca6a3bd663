package com.jallelor.sdk.flow

import com.tinder.StateMachine.GraphBuilder
import com.tinder.StateMachine.Transition
import com.jallelor.sdk.flow.CaptureSession.Event
import com.jallelor.sdk.flow.CaptureSession.FlowResult
import com.jallelor.sdk.flow.CaptureSession.State
import com.jallelor.sdk.utils.Helpers
import kotlinx.coroutines.launch

/**
 * Transition listener of the capture flow state machine: launches the side effect of every
 * valid transition in the owning session.
 */
internal class TransitionSideEffectLambda(
    private val graphBuilder: GraphBuilder<State, Event, FlowResult>,
    private val owner: CaptureSession
) : (Transition<out State, out Event, out FlowResult>) -> Unit {

    /**
     * Implementing the function type lets this instance be passed directly as the state machine's
     * transition listener.
     */
    override fun invoke(transition: Transition<out State, out Event, out FlowResult>) {
        onTransition(transition)
    }

    /**
     * State-machine transition callback.
     *
     * Invalid transitions are ignored; for a valid one, its side effect is handed to a
     * [SideEffectLauncher] coroutine in the owning session.
     */
    fun onTransition(transition: Transition<out State, out Event, out FlowResult>) {
        // Invalid transitions carry no side effect, so there is nothing to launch and the callback
        // returns at once.
        val valid = transition as? Transition.Valid<State, Event, FlowResult> ?: return
        val sideEffect = valid.sideEffect

        val tag = Helpers.dispatch(
            arrayOf<Any?>(graphBuilder), -1701860660, 1701860660, System.currentTimeMillis().toInt()
        ) as String
        // Built but not emitted anywhere.
        val message = "GPATransition: ${valid.toState}, $sideEffect"
        // The side effect runs in a coroutine in the owner's scope, so this callback returns
        // without waiting for it to finish.
        owner.launch(CaptureSession.launchContext(owner), block = SideEffectLauncher(sideEffect, owner))
    }
}
