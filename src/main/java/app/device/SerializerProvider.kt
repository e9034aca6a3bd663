/*
 * Returns SerializableRecordSerializer as the KSerializer for SerializableRecord.
 */
package app.device

import kotlinx.serialization.KSerializer

object SerializerProvider {
    fun serializer(): KSerializer<SerializableRecord> = SerializableRecordSerializer
}
