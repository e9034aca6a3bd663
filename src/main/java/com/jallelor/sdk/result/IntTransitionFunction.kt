/*
 * Answers a DoData event in the default-action state by moving to OtherState, with a Failed side
 * effect that carries the event's err field.
 */
package com.jallelor.sdk.result

import com.tinder.StateMachine

/** On a [SessionScope.DataType.DoData] event: moves to [SessionScope.StateKey.OtherState] with a failure side effect. */
internal class IntTransitionFunction(private val builder: StateMachine.GraphBuilder<SessionScope.StateKey, SessionScope.DataType, SessionScope.SideEffect>.StateDefinitionBuilder<SessionScope.StateKey.DefaultAction>) :
    Function2<SessionScope.StateKey.DefaultAction, SessionScope.DataType.DoData, StateMachine.Graph.State.TransitionTo<SessionScope.StateKey, SessionScope.SideEffect>> {

    override fun invoke(state: SessionScope.StateKey.DefaultAction, doData: SessionScope.DataType.DoData): StateMachine.Graph.State.TransitionTo<SessionScope.StateKey, SessionScope.SideEffect> {
        // As in the other transition functions, with(builder) makes transitionTo callable on the
        // state receiver.
        return with(builder) {
            // Unlike dontTransition, this names a different target state.
            state.transitionTo(
                SessionScope.StateKey.OtherState,
                SessionScope.SideEffect.Failed(doData.err)
            )
        }
    }
}
