/*
 * Reads and writes Payload as a structure of three fields: encryptedBody as a string, header
 * through SerializerRegistry and integrity through PayloadIntegritySerializer. Reading sets a bit
 * mask of the fields that arrived and passes it, with the values, to the Payload constructor,
 * while writing leaves field output to Payload.writeSelf. Both directions open and close one
 * structure on the shared descriptor, whose element order fixes the indexes 0 to 2 used while
 * decoding.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.device

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object PayloadSerializer : GeneratedSerializer<Payload> {
    /**
     * The serial name and element order must match what Payload.writeSelf writes, and each element
     * is declared non-optional.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.belnevio.sse.models.Payload", this, 3).apply {
            addElement("encryptedBody", false)
            addElement("header", false)
            addElement("integrity", false)
        }

    /**
     * The order follows the descriptor indexes: 0 is the string body, 1 is the header and 2 is the
     * integrity.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(StringSerializer, SerializerRegistry, PayloadIntegritySerializer)

    override fun deserialize(decoder: Decoder): Payload {
        var seenMask: Int
        var encryptedBody: String?
        var header: RequestBody?
        var integrity: PayloadIntegrity?
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        // In sequential mode the decoder supplies every element in order, so all three are read
        // directly and the mask is 7, which is 1|2|4.
        if (input.decodeSequentially()) {
            encryptedBody = input.decodeStringElement(desc, 0)
            header = input.decodeSerializableElement(desc, 1, SerializerRegistry)
            integrity = input.decodeSerializableElement(desc, 2, PayloadIntegritySerializer)
            seenMask = 7
        } else {
            var reading = true
            var seenFields = 0
            var bodyValue: String? = null
            var headerValue: RequestBody? = null
            var integrityValue: PayloadIntegrity? = null
            while (reading) {
                // Indexes may come in any order, and each one sets its own bit, so a payload with
                // only header and integrity gives 2|4 = 6. An index of -1 ends the loop.
                val index = input.decodeElementIndex(desc)
                when (index) {
                    -1 -> reading = false
                    0 -> {
                        bodyValue = input.decodeStringElement(desc, 0)
                        seenFields = (seenFields or 1)
                    }
                    1 -> {
                        // The value read so far is passed as previousValue, so a repeated field
                        // gives the decoder the earlier result.
                        headerValue = input.decodeSerializableElement(desc, 1, SerializerRegistry, headerValue)
                        seenFields = (seenFields or 2)
                    }
                    2 -> {
                        integrityValue = input.decodeSerializableElement(desc, 2, PayloadIntegritySerializer, integrityValue)
                        seenFields = (seenFields or 4)
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
            seenMask = seenFields
            encryptedBody = bodyValue
            header = headerValue
            integrity = integrityValue
        }
        // This must come after every element read on the same descriptor.
        input.endStructure(desc)
        // Fields that never arrived are passed as null, with their bit clear in the mask given
        // first.
        return Payload(seenMask, encryptedBody, header, integrity, null)
    }

    override fun serialize(encoder: Encoder, value: Payload) {
        val desc = descriptor
        val out = encoder.beginStructure(desc)
        Payload.writeSelf(value, out, desc)
        out.endStructure(desc)
    }
}
