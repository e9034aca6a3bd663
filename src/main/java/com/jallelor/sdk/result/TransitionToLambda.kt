/*
 * Supplies the transition out of the starting state for a ForState event: it always targets
 * TriggerEvent with RetryAction as the side effect, ignoring the event's contents.
 */
package com.jallelor.sdk.result

import com.jallelor.sdk.result.SessionScope.DataType
import com.jallelor.sdk.result.SessionScope.SideEffect
import com.jallelor.sdk.result.SessionScope.StateKey
import com.tinder.StateMachine

/**
 * Lambda
 * { from, dataType -> ... }
 * as
 * kotlin.jvm.functions.Function2
 */
internal class TransitionToLambda(
    private val builder: StateMachine.GraphBuilder<StateKey, DataType, SideEffect>.StateDefinitionBuilder<StateKey.StartingState>,
) :
    (StateKey.StartingState, DataType.ForState) -> StateMachine.Graph.State.TransitionTo<StateKey, SideEffect> {
    override fun invoke(from: StateKey.StartingState, dataType: DataType.ForState) =
        with(builder) {
            // transitionTo is a member extension of the state definition builder, so it is only
            // reachable inside with(builder).
            from.transitionTo(
                StateKey.TriggerEvent,
                SideEffect.RetryAction,
            )
        }
}
