/*
 * Turns each streamer event from a flow into a SessionScope data value and passes it to the
 * session's state machine. emit packs the collector and the event into an array, dispatch forwards
 * it, and handleStreamerEvent unpacks it, chooses the data value by the event's type and calls
 * transition. Events of any type not listed produce null and leave the state machine untouched.
 */
package com.jallelor.sdk.result

import com.jallelor.sdk.core.exception.JalleLorException
import com.jallelor.sdk.core.exception.NetworkException
import com.jallelor.sdk.crop.OpaqueValue
import com.jallelor.sdk.utils.Helpers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class StreamerCollector(
    private val scope: CoroutineScope,
    private val controller: SessionScope
) : FlowCollector<OpaqueValue> {

    override suspend fun emit(value: OpaqueValue) {
        dispatch(arrayOf<Any?>(this, value), -1773352981, 1773352981, System.identityHashCode(this))
    }

    companion object {

        // Forwards to the handler; the integer arguments are not used
        suspend fun dispatch(`object`: Array<Any?>, `this`: Int, Builder: Int, Error: Int): Any? {
            return handleStreamerEvent(`object`)
        }

        // Maps a streamer event to a state machine transition; unknown events are ignored
        private suspend fun handleStreamerEvent(`object`: Array<Any?>): Any? {
            // These casts rely on emit putting the collector in slot 0 and the event in slot 1;
            // any other order throws ClassCastException.
            val thisObject = `object`[0] as StreamerCollector
            val receiver = `object`[1] as OpaqueValue
            // Tag and text of a debug log line; nothing is written
            Helpers.dispatch(arrayOf<Any?>(thisObject.scope), -1701860660, 1701860660, System.currentTimeMillis().toInt()) as String
            "Received: streamer $receiver"
            // ObjectSentinel and CreateSentinel both map to EmptyValue, so transition receives the
            // same value for either; ErrorValue and ClaimTimeout both become DoData carrying an
            // exception.
            val data: SessionScope.DataType? = when (receiver) {
                is OpaqueValue.ObjectSentinel -> SessionScope.DataType.EmptyValue
                is OpaqueValue.ViewSentinel -> SessionScope.DataType.CaseState
                is OpaqueValue.CoreWrappedValue -> SessionScope.DataType.CharData(receiver.coreValue)
                is OpaqueValue.DoubleValue -> {
                    SessionScope.DataType.ByteData(
                        OpaqueValue.DoubleValue.dispatch(arrayOf<Any?>(receiver), 1231570608, -1231570605, System.identityHashCode(receiver)) as Double
                    )
                }
                is OpaqueValue.EmptySentinel -> SessionScope.DataType.ForState
                // The server answered the last frame: the stream's end.
                is OpaqueValue.CreateSentinel -> SessionScope.DataType.EmptyValue
                is OpaqueValue.PayloadValue -> SessionScope.DataType.IfData(receiver.payload)
                is OpaqueValue.ErrorValue -> {
                    SessionScope.DataType.DoData(
                        OpaqueValue.ErrorValue.dispatch(arrayOf<Any?>(receiver), -1653369294, 1653369296, System.identityHashCode(receiver)) as JalleLorException
                    )
                }
                is OpaqueValue.ClaimTimeout -> {
                    // A claim timeout carries no exception of its own, so one is built here from
                    // the session's context and a fixed message.
                    SessionScope.DataType.DoData(
                        NetworkException(SessionScope.getContext(thisObject.controller), "Claim timeout, socket disconnected")
                    )
                }
                else -> null
            }
            // Null marks an unhandled event type, and skipping it means no transition is attempted
            // for that event.
            if (data != null) {
                SessionScope.stateMachine(thisObject.controller).transition(data)
            }
            return Unit
        }
    }
}
