/*
 * Receives encoded frames from a flow and hands each one, converted to an EncodedFrame, to the
 * ViewStateMachine this collector was built with. emit packs the collector and the frame into a
 * two-slot array, dispatch passes that array on unchanged, and forwardPayload reads the collector
 * from slot 0 and the frame from slot 1.
 */
package com.jallelor.sdk.result

import com.jallelor.sdk.crop.EncodedFrame
import com.jallelor.sdk.crop.FrameEncoded
import kotlinx.coroutines.flow.FlowCollector

class ResultCollector(
    private val controller: ViewStateMachine
) : FlowCollector<FrameEncoded> {

    override suspend fun emit(value: FrameEncoded) {
        dispatch(arrayOf<Any?>(this, value), -18596015, 18596015, System.identityHashCode(this))
    }

    companion object {

        // Forwards to the handler; the integer arguments are not used
        suspend fun dispatch(`object`: Array<Any?>, `this`: Int, Builder: Int, Error: Int): Any? {
            return forwardPayload(`object`)
        }

        private suspend fun forwardPayload(`object`: Array<Any?>): Any? {
            val thisObject = `object`[0] as ResultCollector
            // The frame gets its own one-element array because FrameEncoded.dispatch takes an
            // array; if the result is not an EncodedFrame, the cast below throws
            // ClassCastException.
            val receiver = arrayOfNulls<Any>(1)
            val encoded = `object`[1] as FrameEncoded
            receiver[0] = encoded
            ViewStateMachine.collectFrame(
                thisObject.controller,
                FrameEncoded.dispatch(receiver, 1328642327, -1328642326, System.identityHashCode(encoded)) as EncodedFrame
            )
            return Unit
        }
    }
}
