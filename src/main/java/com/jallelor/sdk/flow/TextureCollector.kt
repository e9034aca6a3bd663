/*
 * Reacts to each SurfaceTexture emission. A null texture stops the camera, and a non-null one is
 * passed to onTextureReleased and then to onTextureReady.
 */
package com.jallelor.sdk.flow

import android.graphics.SurfaceTexture
import com.jallelor.sdk.utils.Helpers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class TextureCollector(private val scope: CoroutineScope, private val camera: CameraPreviewScope) :
    FlowCollector<SurfaceTexture?> {

    override suspend fun emit(value: SurfaceTexture?) = handleTexture(value)

    private fun handleTexture(texture: SurfaceTexture?) {
        Helpers.tagOf(scope)
        // Null stops the preview instead of binding a texture.
        if (texture == null) {
            camera.stop()
        } else {
            Helpers.tagOf(scope)
            camera.onTextureReleased(texture)
            camera.onTextureReady(texture)
        }
    }
}
