/*
 * Wraps a JSON object as it is: equality, hash and text all come from the fields, and the
 * serializer reads and writes the object directly, so in JSON the message appears as the bare
 * object with no wrapper key.
 */
package com.belnevio.sse.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonObject

/**
 * The message an InAuthenticate message carries, kept as the fields the server sent.
 */
@Serializable(with = CustomerMessage.Serializer::class)
class CustomerMessage(val fields: JsonObject) {

    override fun equals(other: Any?): Boolean = other is CustomerMessage && other.fields == fields

    override fun hashCode(): Int = fields.hashCode()

    override fun toString(): String = fields.toString()

    object Serializer : KSerializer<CustomerMessage> {
        // Reuses JsonObject's descriptor structure under this class's own serial name.
        override val descriptor: SerialDescriptor =
            SerialDescriptor("com.belnevio.sse.models.CustomerMessage", JsonObject.serializer().descriptor)

        override fun deserialize(decoder: Decoder): CustomerMessage =
            CustomerMessage(decoder.decodeSerializableValue(JsonObject.serializer()))

        override fun serialize(encoder: Encoder, value: CustomerMessage) {
            encoder.encodeSerializableValue(JsonObject.serializer(), value.fields)
        }
    }
}
