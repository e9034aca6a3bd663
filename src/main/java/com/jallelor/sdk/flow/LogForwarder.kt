package com.jallelor.sdk.flow

import com.jallelor.sdk.logging.LogEvent

/** Forwards log events to the session's manager. */
internal class LogForwarder(private val source: StreamSession) : (LogEvent) -> Unit {
    override fun invoke(event: LogEvent) {
        logAndNotify(event)
    }

    fun handleLog(event: LogEvent) {
        checkAndDispatch(event)
    }

    private fun logAndNotify(event: LogEvent) {
        checkAndDispatch(event)
    }

    /**
     * Both invoke and handleLog end here, so every log event reaches sendLog with no filtering.
     */
    private fun checkAndDispatch(event: LogEvent) {
        source.getManagerOf().sendLog(event)
    }
}
