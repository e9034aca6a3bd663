/*
 * Writes location messages under one log tag, with failures at error level and unavailability at
 * info level.
 */
package app.device

import android.util.Log

internal object LocationLog {
    private const val TAG = "InMobile"

    fun logError(message: String) {
        Log.e(TAG, message)
    }

    fun logUnavailable(message: String) {
        Log.i(TAG, message)
    }
}
