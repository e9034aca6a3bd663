/*
 * Common face of a camera device. In Camera2Device, start opens it, setActive restarts or stops
 * the repeating request, stop closes it, and opening errors reach CameraCallback.onError.
 */
package com.jallelor.sdk.cameray

import android.graphics.SurfaceTexture
import android.util.Size

interface CameraController {
    val previewSizes: List<Size>

    val cameraSource: CameraState

    val callback: CameraApi?

    fun start()

    fun stop()

    fun setActive(active: Boolean)

    fun post(runnable: Runnable?)

    fun onTextureUpdated(texture: SurfaceTexture)

    interface CameraCallback {
        fun onError(error: CameraException2)
    }
}
