package com.jallelor.sdk.result

import com.jallelor.sdk.crop.EncoderEvent
import com.jallelor.sdk.utils.Helpers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns encoder events into transitions on controller's state machine; scope is only handed to the
 * log-tag helper.
 */
class EncoderCollector(
    private val scope: CoroutineScope,
    private val controller: SessionScope
) : FlowCollector<EncoderEvent> {

    override suspend fun emit(value: EncoderEvent) {
        // The handler reads index 0 as this collector and index 1 as the event, so this order must
        // be kept.
        dispatch(arrayOf<Any?>(this, value), 1368463440, -1368463440, System.identityHashCode(this))
    }

    companion object {

        // Forwards to the handler; the integer arguments are not used
        suspend fun dispatch(`object`: Array<Any?>, `this`: Int, Builder: Int, Error: Int): Any? {
            return handleEncoderEvent(`object`)
        }

        // Moves the state machine on encoder errors and on the end of encoding; other events are ignored
        private suspend fun handleEncoderEvent(`object`: Array<Any?>): Any? {
            val thisObject = `object`[0] as EncoderCollector
            val receiver = `object`[1] as EncoderEvent
            // Tag and text of a debug log line; nothing is written
            Helpers.dispatch(arrayOf<Any?>(thisObject.scope), -1701860660, 1701860660, System.currentTimeMillis().toInt()) as String
            "Received: encoder $receiver"
            when (receiver) {
                is EncoderEvent.Error -> {
                    // Encoder errors enter the state machine as DoData, the same path streamer
                    // errors and claim timeouts take.
                    SessionScope.stateMachine(thisObject.controller)
                        .transition(SessionScope.DataType.DoData(receiver.reason()))
                }
                is EncoderEvent.Finished -> {
                    SessionScope.stateMachine(thisObject.controller)
                        .transition(SessionScope.DataType.ObjectData)
                }
                else -> {}
            }
            return Unit
        }
    }
}
