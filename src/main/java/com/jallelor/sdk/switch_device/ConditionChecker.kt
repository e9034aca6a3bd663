/*
 * Lets values kept in private shared preferences replace the server's session parameters, one
 * preference per short key. Each getter takes the server value and returns it untouched unless the
 * "enabled" flag is set. When the flag is set, the stored value under the key wins, and the server
 * value is still used if that key is absent. dispatch picks the key from a + b through KEYS and
 * picks the getter from the runtime type of args[1].
 */
package com.jallelor.sdk.switch_device

import android.content.Context
import org.json.JSONObject

/**
 * The device's own overrides of the server's session parameters, kept in the app's shared
 * preferences ("jallelor_switch_device"). While they are not enabled every value passes through
 * unchanged.
 */
class ConditionChecker(context: Context) {

    private val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun isEnabled(): Boolean = prefs.getBoolean("enabled", false)

    fun minSampleRate(value: Int): Int = int("msr", value)

    fun minTrackRadius(value: Int): Int = int("mtr", value)

    fun minPixels(value: Int): Int = int("mpp", value)

    fun emitDebug(value: Boolean): Boolean = if (isEnabled()) prefs.getBoolean("emd", value) else value

    fun maxMemoryPercent(value: Int): Int = int("mmp", value)

    fun gpaParameters(value: JSONObject?): JSONObject? =
        prefs.getString("gpa_parameters", null)?.takeIf { isEnabled() }?.let { JSONObject(it) } ?: value

    private fun int(key: String, value: Int): Int = if (isEnabled()) prefs.getInt(key, value) else value

    private fun float(key: String, value: Float): Float = if (isEnabled()) prefs.getFloat(key, value) else value

    /**
     * The text "0.5, 1.5" gives [0.5, 1.5]; a part that is not a number throws
     * NumberFormatException instead of falling back to value.
     */
    private fun weights(value: DoubleArray): DoubleArray =
        prefs.getString("wgv", null)?.takeIf { isEnabled() }
            ?.split(',')?.map { it.trim().toDouble() }?.toDoubleArray() ?: value

    companion object {
        private const val PREFS = "jallelor_switch_device"

        /**
         * Any sum missing from this map, other than 18, makes getValue throw
         * NoSuchElementException.
         */
        private val KEYS = mapOf(
            14 to "lui", 13 to "frc", 22 to "fdt", 23 to "fsr", 1 to "wgv", 5 to "vps", 31 to "set",
            27 to "lft", 34 to "frw", 24 to "mmx", 25 to "fof", 21 to "mlt", 4 to "mst", 7 to "crs",
            0 to "enable_longer_pause", 6 to "dop"
        )

        /** Passes one liveness parameter, picked by a + b, through the checker. */
        @JvmStatic
        fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? {
            val checker = args[0] as ConditionChecker
            // Sum 18 is answered before the key lookup because it has no entry in KEYS.
            if (a + b == 18) return checker.isEnabled()
            val key = KEYS.getValue(a + b)
            // Any type other than Int, Float or Boolean is cast to DoubleArray and read from
            // "wgv", whatever the key.
            return when (val value = args[1]) {
                is Int -> checker.int(key, value)
                is Float -> checker.float(key, value)
                is Boolean -> if (checker.isEnabled()) checker.prefs.getBoolean(key, value) else value
                else -> checker.weights(value as DoubleArray)
            }
        }
    }
}
