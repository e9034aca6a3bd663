/*
 * Serializes and deserializes InAuthenticateMessage as an eight-element structure. The
 * descriptor's element indices, the positions in childSerializers and the branches in deserialize
 * all refer to the same order, so adding or moving a field means changing all three together.
 * Deserialize reads either in one fixed pass or in a loop by index, and it records each element it
 * reads as one bit in a mask. That mask is passed to InAuthenticateMessage's constructor along
 * with the values. Serialize hands the actual writing to InAuthenticateMessage's write$Self.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.device

import com.belnevio.InAuthenticateMessage
import com.belnevio.sse.models.CustomerMessage
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object InAuthenticateMessageSerializer : GeneratedSerializer<InAuthenticateMessage> {
    override val descriptor: SerialDescriptor = 
        PluginGeneratedSerialDescriptor("com.belnevio.InAuthenticateMessage", this, 8).apply {
            addElement("messageId", isOptional = false)
            addElement("ts", isOptional = true)
            addElement("message", isOptional = false)
            addElement("type", isOptional = true)
            addElement("date", isOptional = true)
            addElement("contentType", isOptional = true)
            addElement("confirmationID", isOptional = true)
            addElement("priority", isOptional = true)
        }

    /**
     * Position i here is the serializer for descriptor element i: index 1 is a plain Long, index 2
     * is CustomerMessage, and indices 3 to 7 are nullable strings.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer(),
            Long.serializer(),
            CustomerMessage.serializer(),
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable
        )
    }
    override fun deserialize(decoder: Decoder) = decoder.decodeStructure(descriptor) {
        var field1: String? = null
        // The value 0 is only a placeholder until ts is read; the state mask shows whether it was
        // actually decoded.
        var field2: Long = 0
        var field3: CustomerMessage? = null
        var field4: String? = null
        var field5: String? = null
        var field6: String? = null
        var field7: String? = null
        var field8: String? = null
        // Bit i is set once element i has been decoded. For example, input holding only messageId
        // and message gives 0x1 or 0x4, which is 0x5.
        var state: Int = 0
        if (decodeSequentially()) {
            // Elements arrive in declaration order, so all of them are read directly.
            field1 = decodeStringElement(descriptor, 0)
            field2 = decodeLongElement(descriptor, 1)
            field3 = decodeSerializableElement(descriptor, 2, CustomerMessage.serializer(), null)
            field4 = decodeNullableSerializableElement(descriptor, 3, String.serializer(), null)
            field5 = decodeNullableSerializableElement(descriptor, 4, String.serializer(), null)
            field6 = decodeNullableSerializableElement(descriptor, 5, String.serializer(), null)
            field7 = decodeNullableSerializableElement(descriptor, 6, String.serializer(), null)
            field8 = decodeNullableSerializableElement(descriptor, 7, String.serializer(), null)
            // 0xFF sets all eight bits, because this path reads every element.
            state = 0xFF
        } else {
            // Decode all elements in a loop to support any order of
            //  incoming encoded properties and optional values support.
            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop // Input is over
                    0 // messageId
                    -> {
                        field1 = decodeStringElement(descriptor, 0)
                        state = state or 0x1
                    }
                    1 // ts
                    -> {
                        field2 = decodeLongElement(descriptor, 1)
                        state = state or 0x2
                    }
                    2 // message
                    -> {
                        // The current field3 is passed as the previous value, so a repeated
                        // message element is decoded with the earlier result available to the
                        // serializer.
                        field3 = decodeSerializableElement(descriptor, 2, CustomerMessage.serializer(), field3)
                        state = state or 0x4
                    }
                    3 // type
                    -> {
                        field4 = decodeNullableSerializableElement(descriptor, 3, String.serializer(), field4)
                        state = state or 0x8
                    }
                    4 // date
                    -> {
                        field5 = decodeNullableSerializableElement(descriptor, 4, String.serializer(), field5)
                        state = state or 0x10
                    }
                    5 // contentType
                    -> {
                        field6 = decodeNullableSerializableElement(descriptor, 5, String.serializer(), field6)
                        state = state or 0x20
                    }
                    6 // confirmationID
                    -> {
                        field7 = decodeNullableSerializableElement(descriptor, 6, String.serializer(), field7)
                        state = state or 0x40
                    }
                    7 // priority
                    -> {
                        field8 = decodeNullableSerializableElement(descriptor, 7, String.serializer(), field8)
                        state = state or 0x80
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Values for elements that were never seen keep their initial nulls or 0, and the mask
        // records that they were absent.
        return@decodeStructure InAuthenticateMessage(state, field1, field2, field3, field4, field5, field6, field7, field8, null)
    }

    /**
     * encodeStructure begins and ends the structure around the write$Self call.
     */
    override fun serialize(encoder: Encoder, value: InAuthenticateMessage) =
        encoder.encodeStructure(descriptor) { InAuthenticateMessage.`write$Self`(value, this, descriptor) }

}
