/*
 * Writes SDK messages to Android logcat by level and, when the boolean flag is set, also forwards
 * them to the remote logger from LoggerManager. Each public helper fixes a level and whether to
 * forward, then calls log, which writes to logcat first and forwards second. Helpers that take no
 * tag use SDK_TAG.
 */
package ai.misarix.sdk.utils

import android.util.Log
import com.tordaza.logging.LoggerManager
import com.tordaza.networkmodels.logging.LogLevel
import com.tordaza.utilities.LoggingUtils

/**
 * Centralized SDK logging utility that writes to logcat and, when requested,
 * forwards the message to the remote logger.
 */
internal object SdkLogger {

    private const val SDK_TAG = "MISARIX SDK"

    // 1) Tag'li + loglu debug
    fun debug(
        tag: String = SDK_TAG,
        message: String
    ) {
        log(LogLevel.DEBUG, tag, message, true)
    }

    // 2) Tag'li ama loglamaz debug
    fun debugLocal(
        tag: String = SDK_TAG,
        message: String
    ) {
        log(LogLevel.DEBUG, tag, message, false)
    }

    // 3) Logcat only
    fun info(message: String) {
        log(LogLevel.INFO, SDK_TAG, message, false)
    }

    // Tag'li + loglu info
    fun infoLogged(
        tag: String = SDK_TAG,
        message: String
    ) {
        log(LogLevel.INFO, tag, message, true)
    }

    /**
     * These one-argument overloads let callers pass only a message; they pin the tag to SDK_TAG
     * and keep the same level and flag as their two-argument forms.
     */
    fun debug(message: String) = debug(SDK_TAG, message)

    fun debugLocal(message: String) = debugLocal(SDK_TAG, message)

    fun infoLogged(message: String) = infoLogged(SDK_TAG, message)

    fun warn(message: String) {
        log(LogLevel.WARN, SDK_TAG, message, false)
    }

    fun warnMissingAccessToken() {
        val msg = "No accessToken available - skipping SDK Settings API call"
        // This message is forwarded remotely as well as written to logcat, so skipped settings
        // calls reach the remote logger.
        log(LogLevel.WARN, SDK_TAG, msg, true)
    }

    fun error(message: String) {
        log(LogLevel.ERROR, SDK_TAG, message, true)
    }

    fun errorLocal(message: String) {
        log(LogLevel.ERROR, SDK_TAG, message, false)
    }

    fun log(
        level: LogLevel,
        tag: String,
        message: String,
        log: Boolean
    ) {
        // Only INFO, WARN and ERROR are printed to logcat; DEBUG, VERBOSE and any other level fall
        // into the empty else.
        when (level) {
            LogLevel.INFO -> Log.i(tag, message)
            LogLevel.WARN -> Log.w(tag, message)
            LogLevel.ERROR -> Log.e(tag, message)
            else -> {}
        }
        // The flag gates only remote forwarding, whose payload LoggingUtils builds from both tag
        // and message.
        if (log) {
            when (level) {
                // Forward these levels to the remote logger
                LogLevel.VERBOSE,
                LogLevel.DEBUG,
                LogLevel.INFO,
                LogLevel.WARN,
                LogLevel.ERROR ->
                    LoggerManager.getInstance().log(level, tag, LoggingUtils.getInstance().createMessage(tag, message))
                else -> {}
            }
        }
    }
}
