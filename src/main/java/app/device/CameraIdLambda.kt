/*
 * Loads the camera's characteristics, looks up its stream configuration map and passes both to
 * CameraSizeProbe, storing the result under camera_ plus the id, so camera 0 gives camera_0.
 */
package app.device

import android.hardware.camera2.CameraManager

/**
 * Submits one camera's high-speed fps range and largest JPEG size, each as [first, second] or null.
 */
internal class CameraIdLambda(
    private val id: String,
    private val manager: CameraManager,
    private val probe: CameraSizeProbe,
) : suspend (DataCollector) -> Unit {
    override suspend fun invoke(collector: DataCollector) {
        collector.put("camera_$id") {
            val characteristics = CameraCharacteristicsLoader.getCameraCharacteristics2(manager, id)
            val map = StreamConfigCaster.toStreamConfigurationMap(
                CharacteristicAccessor.getCharacteristic(characteristics, StreamConfigKeyProvider.getStreamConfigurationKey())
            )
            // Each Pair becomes a two-element list through toList; a null result from the probe
            // stays null in the map.
            mapOf(
                "high_speed_fps_range" to CameraSizeProbe.fpsRangeFor(probe, characteristics, map)?.toList(),
                "jpeg_size_range" to CameraSizeProbe.jpegSizeRangeFor(probe, map)?.toList(),
            )
        }
    }
}
