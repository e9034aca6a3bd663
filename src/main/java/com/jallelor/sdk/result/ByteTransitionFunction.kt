/*
 * Answers a byte event in the default-action state by keeping that state and emitting a Numeric
 * side effect built from the event's value.
 */
package com.jallelor.sdk.result

import com.tinder.StateMachine

/** On a [SessionScope.DataType.ByteData] event: stays in the current state with a numeric side effect. */
internal class ByteTransitionFunction(private val builder: StateMachine.GraphBuilder<SessionScope.StateKey, SessionScope.DataType, SessionScope.SideEffect>.StateDefinitionBuilder<SessionScope.StateKey.DefaultAction>) :
    Function2<SessionScope.StateKey.DefaultAction, SessionScope.DataType.ByteData, StateMachine.Graph.State.TransitionTo<SessionScope.StateKey, SessionScope.SideEffect>> {

    override fun invoke(state: SessionScope.StateKey.DefaultAction, byteData: SessionScope.DataType.ByteData): StateMachine.Graph.State.TransitionTo<SessionScope.StateKey, SessionScope.SideEffect> {
        // The builder's member extensions, such as dontTransition, can only be called with the
        // builder in scope, which is why the body runs inside with(builder).
        return with(builder) {
            // dontTransition makes the receiver state itself the target.
            state.dontTransition(
                SessionScope.SideEffect.Numeric(byteData.value)
            )
        }
    }
}
