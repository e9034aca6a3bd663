/*
 * Turns camera controller callbacks into emissions on a shared flow of surface textures, each
 * launched as a coroutine on the given dispatcher. A texture update emits that texture, while a
 * posted runnable runs first and then emits null.
 */
package com.jallelor.sdk.preview2

import android.graphics.SurfaceTexture
import android.util.Size

import com.jallelor.sdk.cameray.CameraApi
import com.jallelor.sdk.cameray.CameraController
import com.jallelor.sdk.cameray.CameraState
import com.jallelor.sdk.utils.BaseCoroutineScope
import com.jallelor.sdk.utils.Helpers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow

class TextureEmitter(
    private val frames: MutableSharedFlow<SurfaceTexture?>,
    private val camera: CameraState,
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) : BaseCoroutineScope(dispatcher), CameraController {
    override val previewSizes: List<Size> get() = TODO("Not used")

    /**
     * Returns the camera state given to the constructor.
     */
    override val cameraSource: CameraState get() = camera

    override val callback: CameraApi? get() = TODO("Not used")

    override fun start() {
        TODO("Not used")
    }

    override fun stop() {
        TODO("Not used")
    }

    override fun setActive(active: Boolean) {
        TODO("Not used")
    }

    override fun post(runnable: Runnable?) {
        // The runnable runs on the caller's thread before the null emission is launched.
        runnable?.run()
        launch { frames.emit(null) }
    }

    override fun onTextureUpdated(texture: SurfaceTexture) {
        // Emitting can suspend when the flow has no room, so it runs in a coroutine. On a
        // multithreaded dispatcher, separately launched emissions may reach collectors out of call
        // order.
        launch {
            Helpers.nameOf(this)
            frames.emit(texture)
        }
    }
}
