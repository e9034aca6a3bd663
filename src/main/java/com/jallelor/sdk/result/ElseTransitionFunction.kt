/*
 * Answers an empty-value event in the default-action state by staying in that state and emitting
 * the Idle side effect, without reading the event at all.
 */
package com.jallelor.sdk.result

import com.tinder.StateMachine

/** On a [SessionScope.DataType.EmptyValue] event: stays in the current state with the idle side effect. */
internal class ElseTransitionFunction(private val builder: StateMachine.GraphBuilder<SessionScope.StateKey, SessionScope.DataType, SessionScope.SideEffect>.StateDefinitionBuilder<SessionScope.StateKey.DefaultAction>) :
    Function2<SessionScope.StateKey.DefaultAction, SessionScope.DataType.EmptyValue, StateMachine.Graph.State.TransitionTo<SessionScope.StateKey, SessionScope.SideEffect>> {

    override fun invoke(state: SessionScope.StateKey.DefaultAction, emptyValue: SessionScope.DataType.EmptyValue): StateMachine.Graph.State.TransitionTo<SessionScope.StateKey, SessionScope.SideEffect> {
        // dontTransition is a member extension of the builder, so the builder must be the
        // receiver, supplied here through with.
        return with(builder) {
            state.dontTransition(
                SessionScope.SideEffect.Idle
            )
        }
    }
}
