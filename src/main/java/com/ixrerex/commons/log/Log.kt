/*
 * Forwards debug and error messages to the Android log; errors may carry a throwable.
 */
package com.ixrerex.commons.log

object Log {
    fun d(tag: String, message: String) {
        android.util.Log.d(tag, message)
    }

    fun e(tag: String, message: String, throwable: Throwable? = null) {
        android.util.Log.e(tag, message, throwable)
    }
}
