/*
 * Fills in the TriggerEvent state definition by binding six event classes, each to the handler
 * that builds its transition. Every handler receives the same builder, which it needs in order to
 * call transitionTo. The object is itself a function of that builder, so it can be supplied
 * wherever such a configuration block is accepted.
 */
package com.jallelor.sdk.result

import com.jallelor.sdk.result.SessionScope.DataType
import com.jallelor.sdk.result.SessionScope.DataType.*
import com.jallelor.sdk.result.SessionScope.SideEffect
import com.jallelor.sdk.result.SessionScope.SideEffect.*
import com.jallelor.sdk.result.SessionScope.StateKey
import com.jallelor.sdk.result.SessionScope.StateKey.*
import com.tinder.StateMachine

internal object StateMachineConfigurer : (StateMachine.GraphBuilder<StateKey, DataType, SideEffect>.StateDefinitionBuilder<TriggerEvent>) -> Unit {
    override fun invoke(builder: StateMachine.GraphBuilder<StateKey, DataType, SideEffect>.StateDefinitionBuilder<TriggerEvent>) = builder.configure()

    // Registers a transition handler for each event type accepted in the TriggerEvent state.
    fun StateMachine.GraphBuilder<StateKey, DataType, SideEffect>.StateDefinitionBuilder<TriggerEvent>.configure() {
        // Matcher.any selects events by class, so one handler serves every event of that type.
        on(StateMachine.Matcher.any(ObjectData::class.java), ForTransitionHandler(this))
        on(StateMachine.Matcher.any(ByteData::class.java), IfTransitionLambda(this))
        on(StateMachine.Matcher.any(VoidData::class.java), TriggerUserCancelTransition(this))
        on(StateMachine.Matcher.any(IntData::class.java), TriggerCancelTransition(this))
        on(StateMachine.Matcher.any(DoData::class.java), TriggerFailureTransition(this))
        on(StateMachine.Matcher.any(CharData::class.java), CharTransitionHandler(this))
    }
}
