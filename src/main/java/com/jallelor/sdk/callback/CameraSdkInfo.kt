/*
 * Writes the name of the camera value held by a ValueHolder<CameraApi> into a JSON object, for a
 * ProviderCollector created with "camera_sdk". writeTo and serialize both pack the instance and
 * the target object into an array and call the static dispatch with their own key pair and the
 * instance's identity hash. One branch of dispatch writes the entry. The other rebuilds the array
 * and calls dispatch again with serialize's key pair.
 */
package com.jallelor.sdk.callback

import com.jallelor.sdk.battery.CollectorKey
import com.jallelor.sdk.battery.ProviderCollector
import com.jallelor.sdk.abstractflags.ValueHolder
import com.jallelor.sdk.cameray.CameraApi
import org.json.JSONObject

class CameraSdkInfo internal constructor(resolver: ValueHolder<CameraApi>, dispatchers: Set<ConnectionState>): ProviderCollector<CameraApi>("camera_sdk", resolver, dispatchers) {
        override fun writeTo(state: JSONObject) {
            dispatch(arrayOf<Any?>(this, state), -1043547665, 1043547666, System.identityHashCode(this))
        }

        private fun serialize(changeHint: JSONObject) {
            dispatch(arrayOf<Any?>(this, changeHint), 1675982772, -1675982772, System.identityHashCode(this))
        }

        companion object {
            // Counters whose parity is mixed into the dispatcher's state
            private var primaryCounter = 1
            private var secondaryCounter = 0

            @JvmStatic
            fun dispatch(state: Array<Any?>, sender: Int, receiver: Int, verifier: Int): Any? {
                val notSender = sender.inv()
                val notReceiver = receiver.inv()
                val notBoth = notSender or notReceiver
                val notVerifier = verifier.inv()
                // The key pair of handleResult selects the wrapper, any other pair the serializing body
                if (sender * -496 + receiver * -496 + notBoth.inv() * 497 + ((notBoth or verifier).inv() or (notReceiver or notVerifier or sender).inv()) * 497 + ((sender or notReceiver or verifier).inv() or ((receiver or notSender).inv() or (notSender or notVerifier).inv())) * 497 != 1) {
                    val resolver = state[0] as CameraSdkInfo
                    val changeHint = state[1] as JSONObject?
                    primaryCounter = (secondaryCounter + 113) % 128
                    // A null target throws here, before the holder is read.
                    if (changeHint == null) throw NullPointerException()
                    val nextBuffer = arrayOfNulls<Any?>(1)
                    // The holder comes from ProviderCollector.getResolver and its value from
                    // ValueHolder.getState; a null value leaves the JSON object unchanged, and
                    // dispatch still returns null.
                    nextBuffer[0] = ProviderCollector.getResolver(arrayOf<Any?>(resolver), 179865065, -179865065, System.identityHashCode(resolver)) as ValueHolder<*>
                    val state = ValueHolder.getState(nextBuffer, 1720932618, -1720932617, System.identityHashCode(nextBuffer[0])) as CameraApi?
                    if (state != null) {
                        primaryCounter = (secondaryCounter + 69) % 128
                        // The key is the string from CollectorKey.getCallerId for this instance,
                        // and put replaces any earlier entry under that key.
                        changeHint.put(
                            CollectorKey.getCallerId(arrayOf<Any?>(resolver), 207140214, -207140214, System.identityHashCode(resolver)) as String,
                            state.name
                        )
                        primaryCounter = (secondaryCounter + 55) % 128
                    }
                    secondaryCounter = (primaryCounter + 43) % 128
                } else {
                    // A new array is passed on, so this branch never modifies the caller's array.
                    val nextBuffer = arrayOfNulls<Any?>(2)
                    val resolver = state[0] as CameraSdkInfo
                    nextBuffer[0] = resolver
                    secondaryCounter = (primaryCounter + 123) % 128
                    nextBuffer[1] = state[1] as JSONObject?
                    dispatch(nextBuffer, 1675982772, -1675982772, System.identityHashCode(resolver))
                    secondaryCounter = (primaryCounter + 17) % 128
                }
                return null
            }
        }
}
