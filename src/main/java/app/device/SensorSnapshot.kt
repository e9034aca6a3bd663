/*
 * Replay-detection instruction, a status and a threshold, that ReplayDetectionSerializer reads and
 * writes.
 */
package app.device

import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder

/**
 * The server's replay-detection instruction: its status and the threshold time in milliseconds.
 */
@Serializable(with = ReplayDetectionSerializer::class)
data class SensorSnapshot(val status: String, val thresholdTime: Long) {

    constructor(seen: Int, status: String?, thresholdTime: Long, marker: Any?) : this(
        status.takeIf { seen and 3 == 3 } ?: missingFields(seen, 3, ReplayDetectionSerializer.descriptor),
        thresholdTime,
    )

    /**
     * Companion that holds the writer ReplayDetectionSerializer calls.
     */
    companion object {
        @JvmStatic
        fun writeSelf(self: SensorSnapshot, output: CompositeEncoder, desc: SerialDescriptor) {
            // Writes both elements unconditionally, status as element 0 and thresholdTime as
            // element 1.
            output.encodeStringElement(desc, 0, self.status)
            output.encodeLongElement(desc, 1, self.thresholdTime)
        }
    }
}
