/*
 * Answers a char event in the default-action state by moving to OtherState, with a
 * PayloadTransition side effect that wraps whatever dispatch() returns for the event.
 */
package com.jallelor.sdk.result

import com.tinder.StateMachine

/** On a [SessionScope.DataType.CharData] event: moves to [SessionScope.StateKey.OtherState] carrying the event's error. */
internal class CharTransitionFunction(private val builder: StateMachine.GraphBuilder<SessionScope.StateKey, SessionScope.DataType, SessionScope.SideEffect>.StateDefinitionBuilder<SessionScope.StateKey.DefaultAction>) :
    Function2<SessionScope.StateKey.DefaultAction, SessionScope.DataType.CharData, StateMachine.Graph.State.TransitionTo<SessionScope.StateKey, SessionScope.SideEffect>> {

    override fun invoke(state: SessionScope.StateKey.DefaultAction, charData: SessionScope.DataType.CharData): StateMachine.Graph.State.TransitionTo<SessionScope.StateKey, SessionScope.SideEffect> {
        // with(builder) makes transitionTo callable as an extension on the state.
        return with(builder) {
            // This only builds and returns a TransitionTo value, and no state changes here.
            state.transitionTo(
                SessionScope.StateKey.OtherState,
                SessionScope.SideEffect.PayloadTransition(charData.dispatch())
            )
        }
    }
}
