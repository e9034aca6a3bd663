/*
 * Supplies SerializerRegistry as the serializer for RequestBody values.
 */
package app.device

import kotlinx.serialization.KSerializer

object EventDataSerializers {
    fun serializer(): KSerializer<RequestBody> {
        return SerializerRegistry
    }
}
