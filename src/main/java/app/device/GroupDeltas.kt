/*
 * Holds three optional delta groups and writes them as elements 0 to 2 of a structure. The
 * companion's writeSelf writes each element only when the encoder asks for defaults or the value
 * is non-null, so null groups are normally left out of the output.
 */
package app.device

import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder

@Serializable(with = LocationResponseSerializer::class)
data class GroupDeltas (
    val applications: ApplicationDeltas? = null,
    val apps: DeltaApps? = null,
    val dexApps: DeltaApps? = null
) {

    /**
     * The seen argument is accepted but not stored; only the three deltas are passed to the
     * primary constructor.
     */
    constructor(seen: Int, applications: ApplicationDeltas?, apps: DeltaApps?, dexApps: DeltaApps?) : this(applications, apps, dexApps)

    companion object {
        @JvmStatic
        fun writeSelf(self: GroupDeltas, output: CompositeEncoder, desc: SerialDescriptor) {
            // Example: with applications null and defaults not requested, element 0 is skipped
            // entirely; once applications is set, it is written through
            // ApplicationDeltas.serializer().
            if (output.shouldEncodeElementDefault(desc, 0) || self.applications != null) {
                output.encodeNullableSerializableElement(desc, 0, ApplicationDeltas.serializer(), self.applications)
            }
            if (output.shouldEncodeElementDefault(desc, 1) || self.apps != null) {
                output.encodeNullableSerializableElement(desc, 1, DeltaApps.serializer(), self.apps)
            }
            if (output.shouldEncodeElementDefault(desc, 2) || self.dexApps != null) {
                output.encodeNullableSerializableElement(desc, 2, DeltaApps.serializer(), self.dexApps)
            }
        }
    }
}
