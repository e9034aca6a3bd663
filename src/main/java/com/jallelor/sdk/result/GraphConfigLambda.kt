/*
 * Sets up the starting state by handing its builder to three transition lambdas. Each lambda is
 * chosen by the event subtype its matcher accepts, and the builder lets their transitionTo calls
 * run in its scope.
 */
package com.jallelor.sdk.result

import com.tinder.StateMachine

// Registers the event handlers of the starting state.
internal object GraphConfigLambda :
    (StateMachine.GraphBuilder<SessionScope.StateKey, SessionScope.DataType, SessionScope.SideEffect>.StateDefinitionBuilder<SessionScope.StateKey.StartingState>) -> Unit {
    /**
     * Inside with, this is the same builder that was passed in, so all three handlers share one
     * state definition.
     */
    override fun invoke(builder: StateMachine.GraphBuilder<SessionScope.StateKey, SessionScope.DataType, SessionScope.SideEffect>.StateDefinitionBuilder<SessionScope.StateKey.StartingState>) = with(builder) {
        on(StateMachine.Matcher.any<SessionScope.DataType, SessionScope.DataType.ForState>(), TransitionToLambda(this))
        on(StateMachine.Matcher.any<SessionScope.DataType, SessionScope.DataType.IntData>(), IntTransitionLambda(this))
        on(StateMachine.Matcher.any<SessionScope.DataType, SessionScope.DataType.DoData>(), DoTransitionLambda(this))
    }


}
