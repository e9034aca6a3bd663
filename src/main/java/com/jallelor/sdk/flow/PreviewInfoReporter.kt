package com.jallelor.sdk.flow

/**
 * Writes the camera preview and display sizes into the host's info entries and sends them as "cameraInfo".
 */
internal class PreviewInfoReporter(
    private val reporter: CameraSdkHost,
) {
    suspend fun reportPreviewInfo(session: CameraSdkHost.Session) {
        val currentCameraState = session.currentCameraState()

        // "N/A" only when there is no camera state; a missing resolution still prints as "null x
        // null".
        val preview = when (currentCameraState) {
            null -> "N/A"
            else -> {
                // The preview resolution is read separately for each dimension.
                "${session.currentPreviewResolution()?.width} x ${session.currentPreviewResolution()?.height}"
            }
        }
        val display = session.currentDisplaySize()?.let { "${it.width} x ${it.height}" } ?: "N/A"

        // The entry is indexed by enum ordinal, so reordering ConfigKey moves this slot.
        reporter.infoValues[CameraSdkHost.ConfigKey.CAMERA_PREVIEW.ordinal] =
            "Preview: $preview Display: $display"

        // Sent after the write so "cameraInfo" carries the new entry.
        reporter.sendInfo("cameraInfo")
    }
}
