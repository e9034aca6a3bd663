/*
 * Writes debug and warning messages to Logcat under one tag.
 */
package app.device

import android.util.Log

internal object SdkLog {
    private const val TAG = "InMobile"

    fun debug(message: String) {
        Log.d(TAG, message)
    }

    fun warn(message: String) {
        Log.w(TAG, message)
    }
}
