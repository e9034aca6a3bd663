package com.jallelor.sdk.callback

import com.jallelor.sdk.abstractflags.EventFrame
import com.jallelor.sdk.handlers.EventListener
import com.jallelor.sdk.handlers.StateMachine2
import com.jallelor.sdk.utils.Payload

internal class EventRecorder {

    /**
     * Maps lifecycle callbacks onto the recorder's state flows, one or two flows per callback.
     */
    internal class StateEmitter(private val recorder: EventRecorder) : StateMachine2 {

        override fun onStart() {
            handleIdle()
        }

        override fun onStop() {
            // Only sample stats see the stop; this class never stops the tracker that onStart
            // started.
            handleFailure()
        }

        override fun onReset() {
            handleError()
        }

        // Publishes the event value first, then the state value.
        override suspend fun emitValue(event: Payload, state: Payload) {
            recorder.charData.stateFlows().events().emit(event)
            recorder.charData.stateFlows().states().emit(state)
        }

        private fun handleIdle() {
            recorder.charData.stateFlows().tracker().start()
            recorder.charData.stateFlows().sampleStats().recordStart()
        }

        private fun handleFailure() {
            recorder.charData.stateFlows().sampleStats().recordStop()
        }

        private fun handleError() {
            recorder.charData.stateFlows().readyState().reset()
        }
    }

    internal class EventForwarder(private val recorder: EventRecorder) : EventListener {

        override fun onEvent(frame: EventFrame) {
            forwardFrame(frame)
        }

        private fun forwardFrame(frame: EventFrame) {
            // Looked up on every frame rather than cached, so each frame reaches whichever holder
            // is current at that call.
            val holder = recorder.charData.eventHandlers().valueHolder()
            holder.forward(frame)
        }
    }
}
