/*
 * Stores ActivityManager's low-RAM answer as a boolean in a JSONObject under the gate's key, and
 * builds the gate with "low_ram" and only ConnectionState.Connected. writeTo passes a selector sum
 * of zero, which dispatch sends to bridgeApply. bridgeApply re-enters with a sum of one, which
 * does the put, as writeLowRam does directly.
 */
package com.jallelor.sdk.battery

import android.app.ActivityManager
import android.content.Context
import com.jallelor.sdk.callback.ConnectionState
import org.json.JSONObject

internal class LowRamCheck(context: Context) : FeatureGate(
    "low_ram",
    setOf(ConnectionState.Connected)
) {

    /**
     * Resolved once at construction; if the service lookup returns null, the cast throws and the
     * object is never built.
     */
    private val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

    override fun writeTo(v: JSONObject) {
        // The sum 118881161 + -118881161 = 0 is not one, so this call goes through bridgeApply.
        dispatch(arrayOf(this, v), 118881161, -118881161, System.identityHashCode(this))
    }

    private fun writeLowRam(json: JSONObject) {
        dispatch(arrayOf(this, json), -513102259, 513102260, System.identityHashCode(this))
    }

    companion object {
        @JvmStatic
        fun dispatch(args: Array<Any?>, key: Int, offset: Int, hash: Int): Any? {
            val notHash = hash.inv()
            // The selector evaluates to key + offset; a sum of one writes the flag directly.
            return if (key * -949 + offset * -949 +
                ((offset.inv() or notHash).inv() or (key.inv() or hash).inv()) * 1900 +
                ((notHash or key).inv() or (offset or hash).inv()) * -950 +
                ((key or hash).inv() or (offset or notHash).inv()) * 950 != 1
            ) {
                bridgeApply(args)
            } else {
                val check = args[0] as LowRamCheck
                val json = args[1] as JSONObject
                check.let {
                    // isLowRamDevice is read on every write, not cached.
                    json.put(it.key, it.activityManager.isLowRamDevice)
                }
                null
            }
        }

        private fun bridgeApply(args: Array<Any?>): Any? {
            val forwarded = arrayOfNulls<Any>(2)
            val check = args[0] as LowRamCheck
            forwarded[0] = check
            forwarded[1] = args[1] as JSONObject
            dispatch(forwarded, -513102259, 513102260, System.identityHashCode(check))
            return null
        }
    }
}
