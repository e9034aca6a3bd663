package app.device

import android.net.wifi.WifiInfo

/**
 * Tells whether a value is an android.net.wifi.WifiInfo.
 */
object IsWifiInfoCheck : (Any?) -> Any? {

    // The call code, taken modulo the runtime key, selects the operation.
    private fun dispatch(i: Int, vararg args: Any?): Any? = when (i % (RandomSource.nextRandom() xor 0x8ee9e238.toInt())) {
        // An is-check on null is false, so null yields false rather than an error.
        3 -> args[0] is WifiInfo
        4 -> isWifiInfo(args[0])
        else -> null
    }

    fun isWifiInfo(o: Any?): Boolean = dispatch(64951, o) as Boolean

    override fun invoke(p1: Any?): Any? = dispatch(18739, p1)

    fun dispatchInstance(i: Int, vararg args: Any?): Any? = dispatch(i, *args)
}
