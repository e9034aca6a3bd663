package app.device

import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder

/**
 * Request envelope: the encrypted body, its clear header and the integrity block.
 */
@Serializable(with = PayloadSerializer::class)
class Payload(
    val encryptedBody: String,
    val header: RequestBody,
    val integrity: PayloadIntegrity,
) {

    /**
     * Bit 0 marks encryptedBody, bit 1 header and bit 2 integrity; all three are required.
     */
    constructor(seen: Int, encryptedBody: String?, header: RequestBody?, integrity: PayloadIntegrity?, marker: Any?) : this(
        encryptedBody ?: missingFields(seen, 7, PayloadSerializer.descriptor),
        header ?: missingFields(seen, 7, PayloadSerializer.descriptor),
        integrity ?: missingFields(seen, 7, PayloadSerializer.descriptor),
    )

    companion object {
        @JvmStatic
        fun writeSelf(self: Payload, output: CompositeEncoder, desc: SerialDescriptor) {
            output.encodeStringElement(desc, 0, self.encryptedBody)
            output.encodeSerializableElement(desc, 1, SerializerRegistry, self.header)
            output.encodeSerializableElement(desc, 2, PayloadIntegritySerializer, self.integrity)
        }
    }
}
