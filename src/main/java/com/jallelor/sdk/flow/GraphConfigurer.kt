/*
 * Configures a flow state's definition builder with three handlers: StateDefinitionLambda for
 * EventData, DontTransitionHandler for FlowEventStop, and TransitionHandler (given the owning
 * CaptureSession) for FlowEventStart. invoke and applyTo both go through the companion dispatch.
 * Dispatch either runs configureBuilder directly or calls runConfiguration, which re-enters
 * dispatch with applyTo's selector pair. The companion counters are shared by all instances and
 * change alongside registration.
 */
package com.jallelor.sdk.flow

import com.tinder.StateMachine

import kotlin.jvm.internal.Lambda

/**
 * owner is passed only to the start handler, which reads the session's owner value and StateHolder
 * from it.
 */
internal class GraphConfigurer(private val owner: CaptureSession): Lambda<Unit>(1), Function1<StateMachine.GraphBuilder<CaptureSession.State, CaptureSession.Event, CaptureSession.FlowResult>.StateDefinitionBuilder<CaptureSession.State.FlowStateKey>, Unit> {
    companion object {
        // Call counters; on some parities the handlers throw on purpose.
        private var stateCounter = 1
        private var stateIndex = 0

        // Picks the wrapper or the configuration logic from the selector arguments.
        @JvmStatic
        fun dispatch(args: Array<Any?>, selector: Int, offset: Int, hash: Int): Any? {
            val notOffset = offset.inv()
            val notHash = hash.inv()
            // If the combined expression is not 1, configureBuilder runs and this branch returns
            // null; otherwise runConfiguration runs and returns Unit.
            return if (selector * 46 + offset * 46 + ((notOffset or notHash).inv() or selector) * -90 + ((offset or selector).inv() or (notOffset or hash).inv()) * -45
                + ((selector or notHash).inv() or ((selector.inv() or hash).inv() or notOffset)) * 45 != 1) {
                `configureBuilder`(args[0], args[1])
                null
            } else {
                runConfiguration(args[0], args[1])
            }
        }

        private fun `configureBuilder` (self: Any?, builder: Any?){
            val configurer = self as com.jallelor.sdk.flow.GraphConfigurer
            val stateBuilder = builder as StateMachine.GraphBuilder<com.jallelor.sdk.flow.CaptureSession.State, com.jallelor.sdk.flow.CaptureSession.Event, com.jallelor.sdk.flow.CaptureSession.FlowResult>.StateDefinitionBuilder<com.jallelor.sdk.flow.CaptureSession.State.FlowStateKey>
            val dataHandler = StateDefinitionLambda(stateBuilder)
            // Matcher.any matches every event of the given class, so each on call binds one event
            // type on this state to its handler.
            stateBuilder.on(StateMachine.Matcher.any(CaptureSession.Event.EventData::class.java), dataHandler)
            val stopHandler = DontTransitionHandler(stateBuilder)
            stateBuilder.on(StateMachine.Matcher.any(CaptureSession.Event.FlowEventStop::class.java), stopHandler)
            val startHandler = TransitionHandler(configurer.owner, stateBuilder)
            stateBuilder.on(StateMachine.Matcher.any(CaptureSession.Event.FlowEventStart::class.java), startHandler)
            // Worked example: with stateCounter 1, masked is 1 and 23 = 1 and combined is (1 xor
            // 23) or 1 = 23, so next is (23 shl 1) - (23 xor 1) = 46 - 22 = 24.
            val current = stateCounter
            val masked = current and 0x17
            val combined = (current xor 0x17) or masked
            val next = ((masked or combined) shl 1) - (combined xor masked)
            stateIndex = next % 128
        }

        private fun runConfiguration(self: Any?, builder: Any?): Unit {
            val configurer = self as com.jallelor.sdk.flow.GraphConfigurer
            val current = stateIndex
            // Worked example: with stateIndex 0, (0 or 75) is 75, whose inv() is -76, so next is 0
            // + 76 - 1 = 75.
            val next = (current and 0x4b) - (-(-(current or 0x4b))).inv() - 1
            stateCounter = next % 128
            val stateBuilder = builder as StateMachine.GraphBuilder<com.jallelor.sdk.flow.CaptureSession.State, com.jallelor.sdk.flow.CaptureSession.Event, com.jallelor.sdk.flow.CaptureSession.FlowResult>.StateDefinitionBuilder<com.jallelor.sdk.flow.CaptureSession.State.FlowStateKey>?
            dispatch(arrayOf<Any?>(configurer, stateBuilder), -662462190, 662462190, System.identityHashCode(configurer))
            // stateIndex is read again because the nested call may have changed it.
            val current2 = stateIndex
            val masked2 = current2 and 0x63
            val next2 = masked2 - ((current2 xor 0x63) or masked2).inv() - 1
            stateCounter = next2 % 128
            if (next2 % 2 == 0) {
                // always throws ArithmeticException
                val quotient = 88 / 0
            }
            return Unit
        }
    }

    override fun invoke(p1: StateMachine.GraphBuilder<CaptureSession.State, CaptureSession.Event, CaptureSession.FlowResult>.StateDefinitionBuilder<CaptureSession.State.FlowStateKey>): Unit =
        dispatch(arrayOf<Any?>(this, p1), 1898461124, -1898461123, System.identityHashCode(this)) as Unit

    /**
     * applyTo discards dispatch's result, so unlike invoke it never casts that result to Unit.
     */
    fun applyTo(builder: StateMachine.GraphBuilder<CaptureSession.State, CaptureSession.Event, CaptureSession.FlowResult>.StateDefinitionBuilder<CaptureSession.State.FlowStateKey>) {
        dispatch(arrayOf<Any?>(this, builder), -662462190, 662462190, System.identityHashCode(this))
    }
}
