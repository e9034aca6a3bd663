/*
 * Serializable message delivered through InAuthenticate and handled by
 * InAuthenticateMessageSerializer. Decoding goes through the seen-mask constructor, which sets ts
 * to 0 when bit 1 is clear and calls missingFields when messageId or message is null. Encoding
 * goes through write$Self, which always writes messageId and message. It writes ts and the five
 * nullable strings only when they differ from their defaults or the format asks for defaults.
 */
package com.belnevio

import app.device.InAuthenticateMessageSerializer
import app.device.missingFields
import com.belnevio.sse.models.CustomerMessage
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder

/**
 * A message sent to the device through InAuthenticate.
 */
@Serializable(with = InAuthenticateMessageSerializer::class)
data class InAuthenticateMessage(
    val messageId: String,
    val ts: Long = 0,
    val message: CustomerMessage,
    val type: String? = null,
    val date: String? = null,
    val contentType: String? = null,
    val confirmationID: String? = null,
    val priority: String? = null,
) {

    /**
     * Bit i of seen marks element i as read; messageId (bit 0) and message (bit 2) are required.
     */
    constructor(
        seen: Int,
        messageId: String?,
        ts: Long,
        message: CustomerMessage?,
        type: String?,
        date: String?,
        contentType: String?,
        confirmationID: String?,
        priority: String?,
        marker: Any?,
    ) : this(
        messageId ?: missingFields(seen, 0x5, InAuthenticateMessageSerializer.descriptor),
        if (seen and 0x2 == 0) 0 else ts,
        message ?: missingFields(seen, 0x5, InAuthenticateMessageSerializer.descriptor),
        type,
        date,
        contentType,
        confirmationID,
        priority,
    )

    companion object {
        @JvmStatic
        fun `write$Self`(self: InAuthenticateMessage, output: CompositeEncoder, desc: SerialDescriptor) {
            output.encodeStringElement(desc, 0, self.messageId)
            // ts is left out at its default, so ts = 0 writes nothing for element 1 unless
            // defaults are requested.
            if (output.shouldEncodeElementDefault(desc, 1) || self.ts != 0L) {
                output.encodeLongElement(desc, 1, self.ts)
            }
            output.encodeSerializableElement(desc, 2, CustomerMessage.serializer(), self.message)
            // The list order matches descriptor indices 3 to 7: type, date, contentType,
            // confirmationID, priority.
            val optional = listOf(self.type, self.date, self.contentType, self.confirmationID, self.priority)
            optional.forEachIndexed { offset, value ->
                val index = 3 + offset
                // A null value is skipped unless the encoder wants defaults, and a non-null value
                // is always written.
                if (output.shouldEncodeElementDefault(desc, index) || value != null) {
                    output.encodeNullableSerializableElement(desc, index, String.serializer(), value)
                }
            }
        }
    }
}
