/*
 * Converts SigFileVersionsData to and from a structure of three required string fields: the root,
 * malware and log config versions. The descriptor is built once in the object and fixes field
 * order and indices 0 to 2. childSerializers, deserialize and serialize all rely on those indices,
 * so the three must stay in step. Decoding fills nullable locals and records which fields arrived
 * before it builds the data object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.device

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object SigFileVersionsSerializer : GeneratedSerializer<SigFileVersionsData> {

    /**
     * The serial name string is the type name that formats see, and the 3 is the element count,
     * which must match the addElement calls below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.belnevio.sse.models.SigFileVersions.Data",
        this,
        3
    ).apply {
        // The false flag marks each element as not optional, so each must be present in the input.
        addElement("latest_root_version", false)
        addElement("latest_malware_version", false)
        addElement("latest_log_config_version", false)
    }

    /**
     * There is one String serializer per element, in descriptor order.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer(),
            String.serializer(),
            String.serializer()
        )
    }

    override fun deserialize(decoder: Decoder): SigFileVersionsData {
        val structure = decoder.beginStructure(descriptor)
        var latestRootVersion: String? = null
        var latestMalwareVersion: String? = null
        var latestLogConfigVersion: String? = null
        // Bit mask of the fields that were read
        var seenFields = 0

        // When a format promises fields in order, no index lookups are needed: all three are read
        // directly and the mask is set to 7 (binary 111).
        if (structure.decodeSequentially()) {
            latestRootVersion = structure.decodeStringElement(descriptor, 0)
            latestMalwareVersion = structure.decodeStringElement(descriptor, 1)
            latestLogConfigVersion = structure.decodeStringElement(descriptor, 2)
            seenFields = 7
        } else {
            var shouldDecode = true
            // Otherwise the format reports element indices in any order until DECODE_DONE, and a
            // repeated index simply overwrites the earlier value.
            while (shouldDecode) {
                when (val elementIndex = structure.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> shouldDecode = false
                    // Each index sets its own bit: index 0 sets 1, index 1 sets 2 and index 2 sets
                    // 4.
                    0 -> {
                        latestRootVersion = structure.decodeStringElement(descriptor, 0)
                        seenFields = seenFields or 1
                    }
                    1 -> {
                        latestMalwareVersion = structure.decodeStringElement(descriptor, 1)
                        seenFields = seenFields or 2
                    }
                    2 -> {
                        latestLogConfigVersion = structure.decodeStringElement(descriptor, 2)
                        seenFields = seenFields or 4
                    }
                    else -> throw UnknownFieldException(elementIndex)
                }
            }
        }
        // The structure is closed before the presence check, so a missing field is only reported
        // after the whole input has been consumed.
        structure.endStructure(descriptor)
        // All three fields are required
        if (7 != (seenFields and 7)) {
            // For example, if only root and malware were read, the mask is 3, and 3 and 7 gives 3,
            // not 7, so this throws and names the absent field.
            throwMissingFieldException(seenFields, 7, descriptor)
        }
        // The non-null assertions hold because the mask check has already shown that each local
        // was assigned.
        return SigFileVersionsData(
            latestRootVersion!!,
            latestMalwareVersion!!,
            latestLogConfigVersion!!
        )
    }

    /**
     * All three fields are written in descriptor order, with none skipped.
     */
    override fun serialize(encoder: Encoder, value: SigFileVersionsData) {
        val structure = encoder.beginStructure(descriptor)
        structure.encodeStringElement(descriptor, 0, value.latestRootVersion)
        structure.encodeStringElement(descriptor, 1, value.latestMalwareVersion)
        structure.encodeStringElement(descriptor, 2, value.latestLogConfigVersion)
        structure.endStructure(descriptor)
    }

}
