/*
 * Defines a closed set of message kinds, each wrapping the one or two values it carries, plus a
 * payload-free Empty case. Most cases are data classes, so two messages with equal payloads
 * compare equal; ClientLog hand-writes the same equality.
 */
package com.jallelor.sdk.crop

import com.jallelor.sdk.Canceler
import com.jallelor.sdk.cameray.LensFacing
import com.jallelor.sdk.config.SessionState
import com.jallelor.sdk.core.SessionInfo
import com.jallelor.sdk.core.exception.JalleLorException
import com.jallelor.sdk.coroutines.EventListener
import com.jallelor.sdk.logging.LogEvent
import org.json.JSONObject

/**
 * Sealed, so a `when` over Message without an else branch must cover every subtype listed here.
 */
sealed class Message {
    data class ClientStart(val clientStartPacket: SessionInfo) : Message()
    data class SendTelemetry(val telemetryData: JSONObject) : Message()
    data class SendLuxData(val luxData: SessionState) : Message()
    data class SendClaimAbort(val cause: JalleLorException) : Message()
    data class SendClaimCanceled(val canceler: Canceler) : Message()
    /**
     * ClientLog is final, so its protected constructor can only be called from code inside
     * ClientLog itself.
     */
    class ClientLog protected constructor() : Message() {
        // never assigned, so it always stays null
        val log: LogEvent? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ClientLog) return false
            // Only log is compared, and log is always null, so any two ClientLog instances are
            // equal.
            return log == other.log
        }

        /**
         * A null log hashes to 0, keeping hashCode consistent with equals.
         */
        override fun hashCode(): Int = log?.hashCode() ?: 0

        override fun toString(): String = "ClientLog(log=$log)"
    }
    data class VideoFrame(val videoData: VideoData) : Message()
    data class ClientMotion(val motionData: EventListener.Event) : Message()
    data class CameraSettings(val lensFacing: LensFacing, val orientation: Int) : Message()
    /**
     * Empty is a singleton object, so every use refers to the same instance.
     */
    object Empty : Message()
}
