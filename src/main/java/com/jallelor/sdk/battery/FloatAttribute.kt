/*
 * Writes one float from a SampleStats provider into a JSONObject under the gate's key, but only
 * when a first provider query returns true. Both writeTo and writeFloat go through the static
 * dispatch, which picks a branch from the sum of its key and offset arguments. writeTo passes a
 * sum of one, so it goes to bridgeApply. bridgeApply calls dispatch again with a sum of zero,
 * which lands in writeFloatValue. writeFloat passes zero and reaches writeFloatValue directly.
 */
package com.jallelor.sdk.battery

import com.jallelor.sdk.abstractflags.SampleStats
import com.jallelor.sdk.callback.ConnectionState
import org.json.JSONObject

internal class FloatAttribute internal constructor(
    key: String,
    private val provider: SampleStats,
    states: Set<ConnectionState> = ConnectionState.values().toSet()
) : FeatureGate(key, states) {

    /**
     * The sum -1402936964 + 1402936965 = 1 sends this call to bridgeApply first.
     */
    override fun writeTo(v: JSONObject) {
        dispatch(arrayOf(this, v), -1402936964, 1402936965, System.identityHashCode(this))
    }

    private fun writeFloat(src: JSONObject) {
        dispatch(arrayOf(this, src), -2038302742, 2038302742, System.identityHashCode(this))
    }

    companion object {
        @JvmStatic
        fun dispatch(args: Array<Any?>, key: Int, offset: Int, hash: Int): Any? {
            // The selector evaluates to key + offset; a sum of one goes through the bridge.
            return if (key * 628 + offset * 628 +
                (offset or hash or key.inv()) * -627 +
                ((offset.inv() or hash).inv() or key) * -627 +
                ((key or hash).inv() or (offset or hash.inv()).inv()) * 627 != 1
            ) {
                writeFloatValue(args)
            } else {
                bridgeApply(args)
            }
        }

        private fun bridgeApply(args: Array<Any?>): Any? {
            val forwarded = arrayOfNulls<Any>(2)
            val attribute = args[0] as FloatAttribute
            forwarded[0] = attribute
            forwarded[1] = args[1] as JSONObject
            // The sum -2038302742 + 2038302742 = 0 reaches writeFloatValue, so forwarding stops
            // after one hop.
            dispatch(forwarded, -2038302742, 2038302742, System.identityHashCode(attribute))
            return null
        }

        private fun writeFloatValue(args: Array<Any?>): Any? {
            val attribute = args[0] as FloatAttribute
            val json = args[1] as JSONObject
            // Query selector 1600860510 + -1600860509 = 1 on the provider; a null or non-Boolean
            // result makes the cast throw rather than skip the write.
            if (SampleStats.dispatch(
                    arrayOf<Any?>(attribute.provider), 1600860510, -1600860509,
                    System.identityHashCode(attribute.provider)
                ) as Boolean
            ) {
                // Selector 471705273 + -471705270 = 3 fetches the value, cast to Float; when the
                // gate above is false nothing is put, and any entry already under the key stays.
                val value = SampleStats.dispatch(
                    arrayOf<Any?>(attribute.provider), 471705273, -471705270,
                    System.identityHashCode(attribute.provider)
                ) as Float
                json.put(attribute.key, value)
            }
            return null
        }
    }
}
