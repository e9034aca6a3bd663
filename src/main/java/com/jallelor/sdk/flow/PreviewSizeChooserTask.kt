/*
 * Passes the camera state, view size and preview size unchanged into a PreviewSizeChoice; invoke
 * just forwards to choosePreviewSizes.
 */
package com.jallelor.sdk.flow

import android.util.Size
import com.jallelor.sdk.cameray.CameraState

class PreviewSizeChooserTask {

    suspend operator fun invoke(
        cameraState: CameraState,
        viewSize: Size,
        previewSize: Size
    ): CameraSdkHost.PreviewSizeChoice = choosePreviewSizes(
        cameraState,
        viewSize,
        previewSize
    )

    suspend fun choosePreviewSizes(
        cameraState: CameraState,
        viewSize: Size,
        previewSize: Size
    ): CameraSdkHost.PreviewSizeChoice {
        // No size is compared or adjusted here; the three arguments go in the order received.
        return CameraSdkHost.PreviewSizeChoice(cameraState, viewSize, previewSize)
    }
}
