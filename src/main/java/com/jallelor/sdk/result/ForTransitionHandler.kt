/*
 * Maps an ObjectData event in the TriggerEvent state to a fixed transition: the machine moves to
 * DefaultAction and emits the ForResult side effect. Being a function of trigger and event, an
 * instance can be handed straight to the builder's on() registration.
 */
package com.jallelor.sdk.result

import com.jallelor.sdk.result.SessionScope.DataType
import com.jallelor.sdk.result.SessionScope.DataType.*
import com.jallelor.sdk.result.SessionScope.SideEffect
import com.jallelor.sdk.result.SessionScope.SideEffect.*
import com.jallelor.sdk.result.SessionScope.StateKey
import com.jallelor.sdk.result.SessionScope.StateKey.*
import com.tinder.StateMachine

internal class ForTransitionHandler(
    private val stateBuilder: StateMachine.GraphBuilder<StateKey, DataType, SideEffect>.StateDefinitionBuilder<TriggerEvent>
) : (TriggerEvent, ObjectData) -> StateMachine.Graph.State.TransitionTo<StateKey, SideEffect> {
    override fun invoke(trigger: TriggerEvent, data: ObjectData) = buildForTransition(trigger, data)

    fun buildForTransition(
        trigger: TriggerEvent,
        data: ObjectData
    ): StateMachine.Graph.State.TransitionTo<StateKey, SideEffect> = with(stateBuilder) {
        // Neither the target state nor the side effect depends on the event's contents.
        trigger.transitionTo(
            DefaultAction,
            ForResult
        )
    }
}
