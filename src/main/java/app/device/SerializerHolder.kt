/*
 * Exposes the fixed serializer for SerializableRecord values.
 */
package app.device

import kotlinx.serialization.KSerializer

object SerializerHolder {
    fun serializer(): KSerializer<SerializableRecord> = SerializableRecordSerializer
}
