/*
 * Maps a CharData event received in the TriggerEvent state to a transition into OtherState,
 * emitting a TryResult side effect that carries the char's value. The class is itself a function
 * of trigger and event, the shape the builder's on() takes for a transition callback.
 */
package com.jallelor.sdk.result

import com.jallelor.sdk.result.SessionScope.DataType
import com.jallelor.sdk.result.SessionScope.DataType.*
import com.jallelor.sdk.result.SessionScope.SideEffect
import com.jallelor.sdk.result.SessionScope.SideEffect.*
import com.jallelor.sdk.result.SessionScope.StateKey
import com.jallelor.sdk.result.SessionScope.StateKey.*
import com.tinder.StateMachine

internal class CharTransitionHandler(
    private val stateBuilder: StateMachine.GraphBuilder<StateKey, DataType, SideEffect>.StateDefinitionBuilder<TriggerEvent>
) : (TriggerEvent, CharData) -> StateMachine.Graph.State.TransitionTo<StateKey, SideEffect> {
    override fun invoke(trigger: TriggerEvent, charData: CharData) = buildCharTransition(trigger, charData)

    fun buildCharTransition(
        trigger: TriggerEvent,
        charData: CharData
    ): StateMachine.Graph.State.TransitionTo<StateKey, SideEffect> = with(stateBuilder) {
        trigger.transitionTo(
            OtherState,
            TryResult(charData.value)
        )
    }
}
