/*
 * Serializes GroupDeltas, which holds three optional nullable fields: applications as
 * ApplicationDeltas, and apps and dexApps as DeltaApps. The descriptor declares the three elements
 * at indices 0, 1 and 2. childSerializers supplies nullable serializers in the same order.
 * deserialize reads the fields either in fixed order or by index as the decoder reports them, and
 * records each field it sees in a bit mask handed to the GroupDeltas constructor. serialize
 * delegates field writing to GroupDeltas.writeSelf between the structure calls.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.device

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Kept as file-level values so childSerializers and deserialize share one instance each.
 */
private val ApplicationDeltasSerializer = ApplicationDeltas.serializer()

private val AppDeltasSerializer = DeltaApps.serializer()

internal object LocationResponseSerializer: GeneratedSerializer<GroupDeltas> {
    // The 3 is the element count; the true passed to each addElement marks that element as
    // optional.
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.belnevio.sse.models.ResponseDelta.GroupDeltas", this, 3).apply {
        addElement("applications", true)
        addElement("apps", true)
        addElement("dexApps", true)
    }
    // Entries must stay in descriptor index order, so apps and dexApps both reuse the DeltaApps
    // serializer.
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        ApplicationDeltasSerializer.nullable,
        AppDeltasSerializer.nullable,
        AppDeltasSerializer.nullable
    )
    override fun deserialize(decoder: Decoder): GroupDeltas {
        val descriptor = descriptor
        val input = decoder.beginStructure(descriptor)
        var applications: ApplicationDeltas? = null
        var apps: DeltaApps? = null
        var dexApps: DeltaApps? = null
        var return_mask: Int
        // In sequential mode the decoder supplies every element in order, so the mask is 1|2|4 =
        // 7.
        if (input.decodeSequentially()) {
            applications = input.decodeNullableSerializableElement(descriptor, 0, ApplicationDeltasSerializer, null)
            apps = input.decodeNullableSerializableElement(descriptor, 1, AppDeltasSerializer, null)
            dexApps = input.decodeNullableSerializableElement(descriptor, 2, AppDeltasSerializer, null)
            return_mask = 7
        } else {
            var decoding = true
            var mask = 0
            while (decoding) {
                // -1 signals that no elements remain.
                val index = input.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> decoding = false
                    0 -> {
                        // The value read so far is passed as the previous value for when the same
                        // field appears again.
                        applications = input.decodeNullableSerializableElement(descriptor, 0, ApplicationDeltasSerializer, applications)
                        // Each field sets its own bit; for example, applications and dexApps alone
                        // give 1|4 = 5.
                        mask = (mask or 1)
                    }
                    1 -> {
                        apps = input.decodeNullableSerializableElement(descriptor, 1, AppDeltasSerializer, apps)
                        mask = (mask or 2)
                    }
                    2 -> {
                        dexApps = input.decodeNullableSerializableElement(descriptor, 2, AppDeltasSerializer, dexApps)
                        mask = (mask or 4)
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
            // Fields never seen stay null here, and their bits stay clear.
            return_mask = mask
        }
        // endStructure closes the structure opened above and must follow the last element read.
        input.endStructure(descriptor)
        return GroupDeltas(return_mask, applications, apps, dexApps)
    }
    override fun serialize(encoder: Encoder, value: GroupDeltas) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        // writeSelf writes the fields into the already-open structure, so the begin and end calls
        // stay here.
        GroupDeltas.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }
}
