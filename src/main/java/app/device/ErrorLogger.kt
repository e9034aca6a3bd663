package app.device

import android.util.Log

/**
 * Logs errors that the SDK handles without passing them on.
 */
object ErrorLogger {

    private const val TAG = "InMobile"

    fun log(error: Throwable) {
        Log.w(TAG, error.message, error)
    }
}
