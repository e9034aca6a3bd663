/*
 * Registers the event handlers of a TransitionEvent state on the state-machine graph builder. Each
 * DataType event class is paired with the rule object that builds its transition. The same builder
 * is handed to each rule, because the rules need it in scope to call transitionTo.
 */
package com.jallelor.sdk.result

import com.jallelor.sdk.result.SessionScope.DataType
import com.jallelor.sdk.result.SessionScope.SideEffect
import com.jallelor.sdk.result.SessionScope.StateKey
import com.tinder.StateMachine

/**
 * Being a function of the state definition builder, this object can be passed wherever a state's
 * configuration block is expected.
 */
internal object ConfigureStates : (StateMachine.GraphBuilder<StateKey, DataType, SideEffect>.StateDefinitionBuilder<StateKey.TransitionEvent>) -> Unit {

    override fun invoke(builder: StateMachine.GraphBuilder<StateKey, DataType, SideEffect>.StateDefinitionBuilder<StateKey.TransitionEvent>) =
        configure(builder)

    fun configure(builder: StateMachine.GraphBuilder<StateKey, DataType, SideEffect>.StateDefinitionBuilder<StateKey.TransitionEvent>) {
        // Matcher.any matches every event that is an instance of the given class, whatever its
        // field values.
        builder.on(
            StateMachine.Matcher.any(DataType.IfData::class.java),
            IfTransitionRule(builder),
        )
        builder.on(
            StateMachine.Matcher.any(DataType.IntData::class.java),
            IntTransitionHandler(builder),
        )
        builder.on(
            StateMachine.Matcher.any(DataType.DoData::class.java),
            DoTransitionRule(builder),
        )
    }
}
