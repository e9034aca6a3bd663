/*
 * Two singleton sources turn a Message into log events: client motion messages and video frames
 * each give two LOG-level events, and any other message type gives an empty list. Both report
 * isSupported as true.
 */
package com.jallelor.sdk.motion2

import com.jallelor.sdk.crop.Message
import com.jallelor.sdk.logging.LogEvent

/**
 * Being sealed, all implementations must live in this package and module, so a when over it can be
 * exhaustive.
 */
internal sealed interface MotionLogSource {
    fun getLogs(message: Message): List<LogEvent>
    fun isSupported(): Boolean

    // Logs the motion sample counts carried by a client motion message.
    object SensorListLogSource: MotionLogSource {
        /**
         * In the counts event, a missing sample list prints as "null", not 0. The guidance count
         * is read without a null check.
         */
        override fun getLogs(message: Message): List<LogEvent> =
            if (message is Message.ClientMotion) listOf(
                LogEvent("DeviceMotion GPA ${message.motionData}", LogEvent.Level.LOG),
                LogEvent("DeviceMotion GPA [${message.motionData.accelGravity?.size}, ${message.motionData.gyro?.size}, ${message.motionData.rotation?.size}, ${message.motionData.accelLinear?.size}], states: ${message.motionData.guidance.size}", LogEvent.Level.LOG),
            ) else emptyList()

        override fun isSupported(): Boolean = true
    }

    // Logs the linear acceleration samples attached to a video frame, if there are any.
    object LinearAccelerationLogSource: MotionLogSource {
        override fun getLogs(message: Message): List<LogEvent> {
            if (message is Message.VideoFrame) {
                val linearAcceleration = message.videoData.items
                // A null items list logs nothing, but an empty list still logs both events, with a
                // size of 0.
                if (linearAcceleration != null) {
                    return listOf(
                        LogEvent("DeviceMotion LA $linearAcceleration", LogEvent.Level.LOG),
                        LogEvent("DeviceMotion LA [${linearAcceleration.size}]", LogEvent.Level.LOG),
                    )
                }
            }
            return emptyList()
        }

        override fun isSupported(): Boolean = true
    }
}
