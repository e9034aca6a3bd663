package app.device

import android.hardware.camera2.CameraCharacteristics

/**
 * The camera characteristic that holds the largest digital zoom.
 */
internal object ZoomKeys {
    fun zoomKey(): CameraCharacteristics.Key<Float> = CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM
}
