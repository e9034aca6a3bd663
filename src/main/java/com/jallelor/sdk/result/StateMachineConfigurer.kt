package com.jallelor.sdk.result

import com.tinder.StateMachine

internal object StateMachineConfigurer : (StateMachine.GraphBuilder<StateKey, DataType, SideEffect>.StateDefinitionBuilder<TriggerEvent>) -> Unit {
    override fun invoke(builder: StateMachine.GraphBuilder<StateKey, DataType, SideEffect>.StateDefinitionBuilder<TriggerEvent>) = builder.configure()

    // Registers a transition handler for each event type accepted in the TriggerEvent state.
    fun StateMachine.GraphBuilder<StateKey, DataType, SideEffect>.StateDefinitionBuilder<TriggerEvent>.configure() {
        // The library tries these matchers in registration order. If an event is an instance of
        // more than one listed class, the earliest line wins. Events matching none leave the state
        // unchanged.
        on(StateMachine.Matcher.any(ObjectData::class.java), ForTransitionHandler(this))
        on(StateMachine.Matcher.any(ByteData::class.java), IfTransitionLambda(this))
        on(StateMachine.Matcher.any(VoidData::class.java), VoidDataTransitionHandler(this))
        on(StateMachine.Matcher.any(IntData::class.java), IntDataTransitionHandler(this))
        on(StateMachine.Matcher.any(DoData::class.java), DoDataTransitionHandler(this))
        on(StateMachine.Matcher.any(CharData::class.java), CharTransitionHandler(this))
    }
}
