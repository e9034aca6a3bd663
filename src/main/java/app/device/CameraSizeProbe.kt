/*
 * Gates and runs a camera probe. getRequirements adds a Lollipop minimum SDK and a CameraManager
 * class check to the base requirements, and collectAndSend submits one CameraIdLambda per camera
 * ID. Two private helpers reduce a stream configuration to pairs: the widest high-speed frame-rate
 * span, and the largest JPEG width and height. Outside code reaches them only through the
 * companion's static functions, which take the probe instance.
 */
package app.device

import android.content.Context
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.params.StreamConfigurationMap
import android.os.Build
import androidx.core.content.ContextCompat

class CameraSizeProbe(
    private val appContext: Context,
    evaluator: RequirementEvaluator
) : BaseProvider(
    AppRuntime.cameraKey(),
    evaluator
) {
    override fun getRequirements(): Requirement {
        // Starts from the base provider's requirements, so the camera checks are added to them
        // rather than replacing them.
        var req = super.getRequirements()
        req = req combine Requirement.minSdk(Build.VERSION_CODES.LOLLIPOP)
        req = req combine Requirement.requireClass(CameraManager::class)

        return req
    }

    override suspend fun collectAndSend(results: ResultFlow) {
        // A missing camera service or a null ID list ends collection with nothing submitted.
        val manager = ContextCompat.getSystemService(appContext, CameraManager::class.java) ?: return
        val ids = CameraIdListReader.getCameraIdList2(manager) ?: return

        ids.forEach { id -> results.submit(CameraIdLambda(id, manager, this)) }
    }

    private fun findFpsRange(characteristics: CameraCharacteristics, map: StreamConfigurationMap): Pair<Int, Int>? {
        // A missing capabilities array, or no constrained high-speed video capability, yields
        // null, the same result as an empty range list.
        val capabilities = CharacteristicAccessor.getCharacteristic(characteristics, CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES) as IntArray?

        if (capabilities == null || !capabilities.contains(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_CONSTRAINED_HIGH_SPEED_VIDEO)) {
            return null
        }

        val fpsRanges = HighSpeedFpsRangeReader.getHighSpeedFpsRanges(map)

        // Lowest lower bound and highest upper bound over all high-speed ranges
        return fpsRanges
                ?.takeIf { it.isNotEmpty() }
                ?.run {
                    // Example: ranges [30,120] and [60,240] give (30, 240), so the pair can join
                    // bounds taken from different ranges.
                    var fpsLower = RangeLowerReader.getLower2(get(0)) as Int
                    for (i in 1..lastIndex) {
                        (RangeLowerReader.getLower2(get(i)) as Int).also { if (fpsLower > it) fpsLower = it }
                    }
                    var fpsUpper = RangeUpperReader.getUpper2(get(0)) as Int
                    for (i in 1..lastIndex) {
                        (RangeUpperReader.getUpper2(get(i)) as Int).also { if (fpsUpper < it) fpsUpper = it }
                    }
                    fpsLower to fpsUpper
                }
    }

    private fun findJpegSizeRange(map: StreamConfigurationMap): Pair<Int, Int>? {
        // Null or empty JPEG size lists return null here, so sizes[0] below always exists.
        val sizes = OutputSizeReader.getOutputSizes2(map, ImageFormat.JPEG)?.takeIf { it.isNotEmpty() } ?: return null

        // Largest width and largest height, each taken on its own
        var maxWidth = SizeWidthReader.getWidth2(sizes[0])
        for (i in 1..sizes.lastIndex) {
            SizeWidthHelper.getWidth3(sizes[i]).also { if (maxWidth < it) maxWidth = it }
        }
        var maxHeight = SizeHeightReader.getHeight2(sizes[0])
        for (i in 1..sizes.lastIndex) {
            SizeHeightReader.getHeight2(sizes[i]).also { if (maxHeight < it) maxHeight = it }
        }

        // Example: sizes 4000x3000 and 3000x4000 give (4000, 4000), a size that neither entry
        // lists.
        return maxWidth to maxHeight
    }

    companion object {

        @JvmStatic
        fun fpsRangeFor(probe: CameraSizeProbe, characteristics: CameraCharacteristics, map: StreamConfigurationMap) =
            probe.findFpsRange(characteristics, map)

        @JvmStatic
        fun jpegSizeRangeFor(probe: CameraSizeProbe, map: StreamConfigurationMap) =
            probe.findJpegSizeRange(map)
    }
}
