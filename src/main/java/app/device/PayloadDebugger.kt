package app.device

import android.util.Log

/**
 * Logs request bodies before encryption when enabled.
 */
class PayloadDebugger(private val enabled: Boolean = false) {
    fun log(body: String) {
        if (enabled) Log.d("InMobile", body)
    }
}
