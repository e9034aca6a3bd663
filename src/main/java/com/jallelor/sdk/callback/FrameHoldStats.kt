/*
 * Records frame-hold statistics from a ValueHolder<EventFrame> as a nested JSON object under the
 * collector's key. writeTo and serialize each pass the instance and the target object, with a key
 * pair and the identity hash, to the static dispatch. Dispatch picks putStats or
 * dispatchSerialize, and dispatchSerialize re-enters dispatch with serialize's key pair. putStats
 * chooses between writing six fields and another path by the parity of primaryCounter + 101. The
 * companion counters are shared by all instances, so each call's path depends on earlier calls.
 */
package com.jallelor.sdk.callback

import com.jallelor.sdk.abstractflags.EventFrame
import com.jallelor.sdk.abstractflags.ValueHolder
import com.jallelor.sdk.battery.CollectorKey
import com.jallelor.sdk.battery.ProviderCollector
import org.json.JSONObject

class FrameHoldStats internal constructor(resolver: ValueHolder<EventFrame>, dispatchers: Set<ConnectionState>): ProviderCollector<EventFrame>("hold", resolver, dispatchers) {
    override fun writeTo(state: JSONObject) {
        // putStats and dispatchSerialize both read the instance at index 0 and the target at index
        // 1, so this order must stay.
        dispatch(arrayOf<Any?>(this, state), 895191147, -895191146, System.identityHashCode(this))
    }

    private fun serialize(changeHint: JSONObject) {
        dispatch(arrayOf<Any?>(this, changeHint), -1080067157, 1080067157, System.identityHashCode(this))
    }

    companion object {
        // Counters whose parity decides the checked paths of the dispatcher
        private var primaryCounter = 1
        private var secondaryCounter = 0

        @JvmStatic
        fun dispatch(states: Array<Any?>, a: Int, b: Int, c: Int): Any? {
            val notB = b.inv()
            val notC = c.inv()
            // The key pair of handleResult selects the wrapper, any other pair the serializing body
            return if (a * 50 + b * -97 + ((notB or notC).inv() or (notB or a).inv()) * 98 + ((notC or a.inv()).inv() or notB or (a or c).inv()) * -49 + ((a or b).inv() or (c or notB).inv()) * 49 != 1) putStats(states) else dispatchSerialize(states)
        }

        @JvmStatic
        private fun dispatchSerialize(states: Array<Any?>): Any? {
            val nextBuffer = arrayOfNulls<Any?>(2)
            val resolver = states[0] as FrameHoldStats
            nextBuffer[0] = resolver
            secondaryCounter = (primaryCounter + 17) % 128
            nextBuffer[1] = states[1] as JSONObject?
            dispatch(nextBuffer, -1080067157, 1080067157, System.identityHashCode(resolver))
            // next uses the secondaryCounter left by the nested call; if that call ran putStats
            // from the initial counters, the value is 102, so next is 103 and primaryCounter
            // becomes 103.
            val next = secondaryCounter + 1
            primaryCounter = next % 128
            if (next % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            return null
        }

        @JvmStatic
        private fun putStats(states: Array<Any?>): Any? {
            val resolver = states[0] as FrameHoldStats
            val changeHint = states[1] as JSONObject?
            val pending = primaryCounter + 101
            secondaryCounter = pending % 128
            if (pending % 2 == 0) {
                // A null target throws here, before the holder is read.
                if (changeHint == null) throw NullPointerException()
                val nextBuffer = arrayOfNulls<Any?>(1)
                nextBuffer[0] = ProviderCollector.getResolver(arrayOf<Any?>(resolver), 179865065, -179865065, System.identityHashCode(resolver)) as ValueHolder<*>
                val state = ValueHolder.getState(nextBuffer, 1720932618, -1720932617, System.identityHashCode(nextBuffer[0])) as EventFrame?
                if (state != null) {
                    changeHint.put(
                        CollectorKey.getCallerId(arrayOf<Any?>(resolver), 207140214, -207140214, System.identityHashCode(resolver)) as String,
                        JSONObject().apply {
                            put("frames_captured", state.framesCaptured)
                            put("best_frame", state.startFrame)
                            put("max_queue_size", state.frameCount)
                            put("final_queue_size", state.endFrame)
                            put("blur_score_first_frame", state.firstFrameScore)
                            put("blur_score_best_frame", state.bestFrameScore)
                        }
                    )
                    // primaryCounter gets the same value whether or not a value was written, so a
                    // null value does not change the next parity check.
                    primaryCounter = (secondaryCounter + 13) % 128
                }
                primaryCounter = (secondaryCounter + 13) % 128
                return null
            }
            // Checked path: resolves the value, then fails
            if (changeHint == null) throw NullPointerException()
            val nextBuffer = arrayOfNulls<Any?>(1)
            nextBuffer[0] = ProviderCollector.getResolver(arrayOf<Any?>(resolver), 179865065, -179865065, System.identityHashCode(resolver)) as ValueHolder<*>
            ValueHolder.getState(nextBuffer, 1720932618, -1720932617, System.identityHashCode(nextBuffer[0])) as EventFrame?
            throw NullPointerException()
        }
    }
}
