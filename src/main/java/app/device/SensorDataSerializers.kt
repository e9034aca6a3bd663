package app.device

import kotlinx.serialization.KSerializer

/**
 * Provides the kotlinx.serialization serializer for [SensorSnapshot].
 */
internal object SensorDataSerializers {
    /**
     * Callers see ReplayDetectionSerializer only as a KSerializer for SensorSnapshot.
     */
    fun serializer(): KSerializer<SensorSnapshot> = ReplayDetectionSerializer
}
