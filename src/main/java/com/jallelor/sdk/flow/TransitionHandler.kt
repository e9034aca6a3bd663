/*
 * Decides what a flow state does on FlowEventStart. resolveDefaultTransition asks ConditionChecker
 * whether the session should terminate and asks the session's StateHolder whether it will be
 * invalidated. Depending on the answers, it either keeps the current state with no result or moves
 * to FlowStateIdle with FlowResultDone. invoke and newTransition enter the companion dispatch,
 * which picks resolveTransition or resolveDefaultTransition by testing selector, offset and hash.
 * resolveTransition re-enters dispatch with newTransition's selector pair and returns the
 * transition it receives. The shared companion counters are rewritten on these paths.
 */
package com.jallelor.sdk.flow

import com.jallelor.sdk.state.StateHolder
import com.jallelor.sdk.switch_device.ConditionChecker
import com.tinder.StateMachine

import kotlin.jvm.internal.Lambda

/**
 * owner supplies the session's owner value and StateHolder, while builder2 provides dontTransition
 * and transitionTo inside with().
 */
internal class TransitionHandler(private val owner: CaptureSession, private val builder2: StateMachine.GraphBuilder<CaptureSession.State, CaptureSession.Event, CaptureSession.FlowResult>.StateDefinitionBuilder<CaptureSession.State.FlowStateKey>): Lambda<StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.FlowResult>>(2), Function2<CaptureSession.State.FlowStateKey, CaptureSession.Event.FlowEventStart, StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.FlowResult>> {
    companion object {
        // Call counters; on some parities the handlers throw on purpose.
        private var stateCounter = 1
        private var stateIndex = 0

        // Picks the wrapper or the transition logic from the selector arguments.
        @JvmStatic
        fun dispatch(args: Array<Any?>, selector: Int, offset: Int, hash: Int): Any? {
            val notSelector = selector.inv()
            val notHash = hash.inv()
            // Any result other than 1 goes to resolveTransition; exactly 1 goes to
            // resolveDefaultTransition, and both branches take args[0..2] positionally.
            return if (selector * 784 + offset * -782 + offset.inv() * -783 + (notSelector or notHash or offset).inv() * -783 + (notSelector or (offset or notHash).inv()) * 783 != 1) `resolveTransition`(args[0], args[1], args[2]) else `resolveDefaultTransition`(args[0], args[1], args[2])
        }

        private fun `resolveTransition` (self: Any?, key: Any?, event: Any?): StateMachine.Graph.State.TransitionTo<com.jallelor.sdk.flow.CaptureSession.State, com.jallelor.sdk.flow.CaptureSession.FlowResult>{
            val handler = self as com.jallelor.sdk.flow.TransitionHandler
            // Worked example: with stateIndex 0, (0 + 30).inv() is -31, so next is -2 + 31 = 29,
            // giving stateCounter 29 and parity 1.
            val next = -2 - (stateIndex + 30).inv()
            stateCounter = next % 128
            val parity = next % 2
            val stateKey = key as com.jallelor.sdk.flow.CaptureSession.State.FlowStateKey?
            val startEvent = event as com.jallelor.sdk.flow.CaptureSession.Event.FlowEventStart?
            val transition: StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.FlowResult>
            if (parity == 0) {
                transition = dispatch(arrayOf<Any?>(handler, stateKey, startEvent), -765003805, 765003806, System.identityHashCode(handler)) as StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.FlowResult>
                // always throws ArithmeticException
                val quotient = 83 / 0
            } else {
                transition = dispatch(arrayOf<Any?>(handler, stateKey, startEvent), -765003805, 765003806, System.identityHashCode(handler)) as StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.FlowResult>
            }
            val current = stateIndex
            val masked = current and 0x13
            // Worked example: with stateIndex 0, (0 xor 19) or 0 is 19, whose inv() is -20, so
            // next2 is 0 + 20 - 1 = 19.
            val next2 = masked - ((current xor 0x13) or masked).inv() - 1
            stateCounter = next2 % 128
            if (next2 % 2 == 0) {
                throw NullPointerException()
            }
            return transition
        }

        private fun `resolveDefaultTransition` (self: Any?, key: Any?, event: Any?): StateMachine.Graph.State.TransitionTo<com.jallelor.sdk.flow.CaptureSession.State, com.jallelor.sdk.flow.CaptureSession.FlowResult>{
            // ConditionChecker's entry takes its arguments as an array, so the session owner goes
            // into this single slot.
            val args = arrayOfNulls<Any>(1)
            val handler = self as com.jallelor.sdk.flow.TransitionHandler
            val current = stateIndex
            // Worked example: with stateIndex 0, the and-term is 0, so next is 0 xor 67 = 67.
            val next = (current xor 0x43) + ((current and 0x43) shl 1)
            stateCounter = next % 128
            val stateKey = key as com.jallelor.sdk.flow.CaptureSession.State.FlowStateKey
            // This cast only checks the event's type; the event itself is not used afterwards.
            event as com.jallelor.sdk.flow.CaptureSession.Event.FlowEventStart
            // Leaving this block early ends the flow in the idle state.
            run endSession@{
                args[0] = CaptureSession.owner(handler.owner)
                // A true answer skips the rest of the block and falls through to the idle
                // transition; a false answer goes on to the holder check. The result is cast to
                // Boolean, so any other return type fails here.
                if (!(ConditionChecker.`shouldTerminateSession`(args, 2043254876, -2043254850, System.identityHashCode(args[0])) as Boolean)) {
                    val current2 = stateIndex
                    val masked2 = current2 and 0x17
                    val combined2 = -(-((current2 xor 0x17) or masked2))
                    // Worked example: with stateIndex 0, masked2 is 0 and combined2 is 23, so
                    // next2 is (23 shl 1) - 23 = 23.
                    val next2 = ((masked2 or combined2) shl 1) - (combined2 xor masked2)
                    stateCounter = next2 % 128
                    // A null holder skips the invalidation check and leads straight to staying in
                    // the current state.
                    val holder = CaptureSession.`stateHolder`(handler.owner)
                    if (holder != null) {
                        val current3 = stateCounter
                        val masked3 = current3 and 0x3d
                        val shifted3 = ((current3 xor 0x3d) or masked3) shl 1
                        val negated3 = -((current3 or 0x3d) and masked3.inv())
                        val next3 = (shifted3 xor negated3) + ((negated3 and shifted3) shl 1)
                        stateIndex = next3 % 128
                        // If the holder will be invalidated, the block exits and the flow goes
                        // idle; otherwise execution continues to dontTransition.
                        if (StateHolder.`willBeInvalidated`(arrayOf<Any?>(holder), -977588831, 977588831, System.identityHashCode(holder)) as Boolean) {
                            val current4 = stateCounter
                            val sum4 = (current4 xor 0x76) + ((current4 and 0x76) shl 1)
                            val next4 = sum4.inv() + (sum4 shl 1)
                            stateIndex = next4 % 128
                            return@endSession
                        }
                    }
                    // Adds 45 to stateCounter, so for example 29 becomes 74.
                    val next5 = stateCounter + 45
                    stateIndex = next5 % 128
                    // Called with no side effect, so the state stays the same and no FlowResult is
                    // emitted.
                    val transition = with(handler.builder2) { stateKey.dontTransition() }
                    val current6 = stateCounter
                    val masked6 = current6 and 0x59
                    // Worked example: with stateCounter 1, masked6 is 1 and (1 xor 89) or 1 is 89,
                    // so next6 is 1 + 89 = 90.
                    val next6 = masked6 + ((current6 xor 0x59) or masked6)
                    stateIndex = next6 % 128
                    if (next6 % 2 != 0) {
                        throw NullPointerException()
                    }
                    return transition
                }
            }
            // Reached when the session should terminate or the holder will be invalidated; the
            // flow moves to FlowStateIdle and emits FlowResultDone.
            val transition = with(handler.builder2) { stateKey.transitionTo(CaptureSession.State.`FlowStateIdle`, CaptureSession.FlowResult.FlowResultDone) }
            val current7 = stateCounter
            // (c and 47) + (c or 47) equals c + 47, so a stateCounter of 1 gives 48.
            val next7 = (current7 and 0x2f) + (current7 or 0x2f)
            stateIndex = next7 % 128
            return transition
        }
    }

    /**
     * The state machine calls this for each FlowEventStart matched on the state, using a selector
     * pair distinct from newTransition's.
     */
    override fun invoke(p1: CaptureSession.State.FlowStateKey, p2: CaptureSession.Event.FlowEventStart): StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.FlowResult> =
        dispatch(arrayOf<Any?>(this, p1, p2), 346716322, -346716322, System.identityHashCode(this)) as StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.FlowResult>

    fun newTransition(key: CaptureSession.State.FlowStateKey, event: CaptureSession.Event.FlowEventStart): StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.FlowResult> =
        dispatch(arrayOf<Any?>(this, key, event), -765003805, 765003806, System.identityHashCode(this)) as StateMachine.Graph.State.TransitionTo<CaptureSession.State, CaptureSession.FlowResult>
}
