/*
 * Stores a face detector label in the host's info values, then notifies the host through sendInfo;
 * invoking the task runs loadFaceDetectorName.
 */
package com.jallelor.sdk.flow

class FaceDetectorLabelTask(
    private val detector: CameraSdkHost
) {

    suspend operator fun invoke(name: String?) {
        loadFaceDetectorName(name)
    }

    suspend fun loadFaceDetectorName(name: String?) {
        // A null name is stored as "Face detector: N/A".
        detector.infoValues[CameraSdkHost.ConfigKey.FACE_DETECTOR_NAME.ordinal] =
            "Face detector: " + (name ?: "N/A")
        detector.sendInfo("faceDetectorName")
    }
}
