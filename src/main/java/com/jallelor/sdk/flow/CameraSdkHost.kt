package com.jallelor.sdk.flow

import android.util.Size
import com.jallelor.sdk.cameray.CameraState

/** The host of the camera's info entries, which it sends by name. */
interface CameraSdkHost {
    val infoValues: Array<String?>

    fun sendInfo(name: String)

    /** The camera session whose preview and display sizes are reported. */
    interface Session {
        fun currentCameraState(): CameraState?

        fun currentPreviewResolution(): Size?

        fun currentDisplaySize(): Size?
    }

    enum class ConfigKey {
        CAMERA_PREVIEW,
        FACE_DETECTOR_NAME,
        FACE_FEATURE,
        ENCODER,
        LIGHTING_DETECTOR
    }

    /** The camera state with the view and preview sizes chosen for it. */
    class PreviewSizeChoice(val cameraState: CameraState, val viewSize: Size, val previewSize: Size)
}
