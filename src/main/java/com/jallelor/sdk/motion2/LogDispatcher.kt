/*
 * Wraps a MotionLogSource picked by assurance level and passes each LogEvent that the source
 * returns for a Message to a caller's callback. Support is checked once, when the dispatcher is
 * built.
 */
package com.jallelor.sdk.motion2

import com.jallelor.sdk.session.AssuranceLevel
import com.jallelor.sdk.crop.Message
import com.jallelor.sdk.logging.LogEvent

class LogDispatcher internal constructor(
    private val source: MotionLogSource,
) {

    /**
     * This is read once at construction, so checkEnabled keeps reporting this value even if the
     * source's support changes later.
     */
    private val enabled = source.isSupported()

    fun checkEnabled(): Boolean = getEnabled()

    fun process(call: Message, callback: (LogEvent) -> Unit) {
        forEachEntry(call, callback)
    }

    private fun forEachEntry(call: Message, callback: (LogEvent) -> Unit) {
        // The callback runs synchronously, once per entry, in the order getLogs returns them.
        source.getLogs(call).forEach { entry ->
            callback(entry)
        }
    }

    companion object Mode {
        /**
         * Picks the log source that matches the given assurance level.
         */
        fun of(
            forAssuranceLevel: AssuranceLevel,
        ): LogDispatcher = createDispatcher(forAssuranceLevel)

        private fun createDispatcher(assuranceLevel: AssuranceLevel): LogDispatcher {
            // Because this when is used as an expression, it must cover every AssuranceLevel, so a
            // new level needs a branch here.
            val source = when (assuranceLevel) {
                AssuranceLevel.LIVENESS -> MotionLogSource.LinearAccelerationLogSource
                AssuranceLevel.GENUINE_PRESENCE_ASSURANCE -> MotionLogSource.SensorListLogSource
            }
            return LogDispatcher(source)
        }
    }

    private fun getEnabled(): Boolean = enabled
}
