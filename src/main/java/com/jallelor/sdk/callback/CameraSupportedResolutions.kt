/*
 * Writes the camera sizes held by a ValueHolder<List<Size>> into a JSON object as an array of
 * width-x-height strings. writeTo and serialize both pack the instance and the target object into
 * an array and call the static dispatch with their own key pair and the instance's identity hash.
 * Dispatch either converts and stores the list itself or hands off to mutationArgs, which rebuilds
 * the array and calls dispatch with serialize's key pair. The two companion counters are shared by
 * every instance, and mutationArgs tests their parity.
 */
package com.jallelor.sdk.callback

import android.util.Size
import com.jallelor.sdk.abstractflags.ValueHolder
import com.jallelor.sdk.battery.CollectorKey
import com.jallelor.sdk.battery.ProviderCollector
import org.json.JSONArray
import org.json.JSONObject

class CameraSupportedResolutions internal constructor(resolver: ValueHolder<List<Size>>, dispatchers: Set<ConnectionState>): ProviderCollector<List<Size>>(
    "camera_supported_res",
    resolver,
    dispatchers
) {
    override fun writeTo(state: JSONObject) {
        dispatch(arrayOf<Any?>(this, state), -1583453720, 1583453721, System.identityHashCode(this))
    }

    private fun serialize(changeHint: JSONObject) {
        dispatch(arrayOf<Any?>(this, changeHint), -1795042114, 1795042114, System.identityHashCode(this))
    }

    companion object {
        // Counters whose parity decides the checked paths of the dispatcher
        private var primaryCounter = 1
        private var secondaryCounter = 0

        @JvmStatic
        fun dispatch(prevBuffer: Array<Any?>, curLanes: Int, prevLanes: Int, seed: Int): Any? {
            val notCur = curLanes.inv()
            val mixed = notCur or prevLanes
            val notSeed = seed.inv()
            // The key pair of handleResult selects the wrapper, any other pair the serializing body
            return if (curLanes * 755 + prevLanes * -753 + (mixed.inv() or (notCur or seed).inv() or (prevLanes or seed).inv()) * -754 + ((curLanes or notSeed or prevLanes).inv() or (mixed or seed).inv()) * -754 + (notCur or notSeed) * 754 != 1) {
                // serialize
                val resolver = prevBuffer[0] as CameraSupportedResolutions
                val changeHint = prevBuffer[1] as JSONObject?
                secondaryCounter = (primaryCounter + 119) % 128
                // A null target throws here, before the holder is read.
                if (changeHint == null) throw NullPointerException()
                val nextBuffer = arrayOfNulls<Any?>(1)
                nextBuffer[0] = ProviderCollector.getResolver(arrayOf<Any?>(resolver), 179865065, -179865065, System.identityHashCode(resolver)) as ValueHolder<*>
                // The value comes from ProviderCollector.getResolver and then
                // ValueHolder.getState; a null list puts nothing, and the branch still returns
                // null.
                val state = ValueHolder.getState(nextBuffer, 1720932618, -1720932617, System.identityHashCode(nextBuffer[0])) as List<Size>?
                if (state != null) {
                    val callerId = CollectorKey.getCallerId(arrayOf<Any?>(resolver), 207140214, -207140214, System.identityHashCode(resolver)) as String
                    secondaryCounter = (primaryCounter + 67) % 128
                    val resolutions = state.map {
                        // Each Size becomes its width, a lowercase x, then its height, so a 1920
                        // by 1080 size gives "1920x1080"; list order is kept, and an empty list
                        // yields an empty JSON array.
                        val text = "${it.width}x${it.height}"
                        secondaryCounter = (primaryCounter + 13) % 128
                        text
                    }
                    changeHint.put(
                        callerId,
                        JSONArray(resolutions)
                    )
                    secondaryCounter = (primaryCounter + 77) % 128
                }
                // This branch only assigns secondaryCounter, and each value is based on the
                // unchanged primaryCounter, so it ends at (primaryCounter + 125) % 128, which is
                // 126 from the initial 1.
                secondaryCounter = (primaryCounter + 125) % 128
                null
            } else {
                mutationArgs(prevBuffer)
            }
        }

        @JvmStatic
        private fun mutationArgs(callResult: Array<Any?>): Any? {
            val nextBuffer = arrayOfNulls<Any?>(2)
            val resolver = callResult[0] as CameraSupportedResolutions
            nextBuffer[0] = resolver
            // From the initial primaryCounter of 1, pending is 118, which is even.
            val pending = primaryCounter + 117
            secondaryCounter = pending % 128
            nextBuffer[1] = callResult[1] as JSONObject?
            val hash = System.identityHashCode(resolver)
            if (pending % 2 != 0) {
                dispatch(nextBuffer, -1795042114, 1795042114, hash)
                throw NullPointerException()
            }
            dispatch(nextBuffer, -1795042114, 1795042114, hash)
            // secondaryCounter here is whatever the nested dispatch left; after the serializing
            // body runs with the initial counters that is 126, so next is 127, which is odd.
            val next = secondaryCounter + 1
            primaryCounter = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            return null
        }
    }
}
