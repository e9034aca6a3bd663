/*
 * Connects a camera controller to the preview's shared flows. On construction it builds the
 * controller for the requested lens facing, publishes its supported sizes, API status and state,
 * and starts collectors for incoming surface textures and lighting states. Textures given to
 * onTextureReady go straight to the controller. A texture passed to onTextureReleased is kept
 * until stop, when it is released inside the controller's withCamera block. Coroutine failures are
 * emitted as error events before the base handler runs.
 */
package com.jallelor.sdk.flow

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.Size
import com.jallelor.sdk.handlers.ViewBinder
import com.jallelor.sdk.cameray.CameraApi
import com.jallelor.sdk.cameray.CameraController
import com.jallelor.sdk.cameray.CameraControllerFactory
import com.jallelor.sdk.cameray.CameraFrame
import com.jallelor.sdk.cameray.CameraState
import com.jallelor.sdk.cameray.LensFacing
import com.jallelor.sdk.config.CameraConfig
import com.jallelor.sdk.core.CameraInfoProvider
import com.jallelor.sdk.core.exception.CameraException
import com.jallelor.sdk.crop.CameraMessage
import com.jallelor.sdk.crop.CameraPreview
import com.jallelor.sdk.crop.LightingState
import com.jallelor.sdk.crop.CameraEvent
import com.jallelor.sdk.utils.BaseCoroutineScope
import com.jallelor.sdk.viewport.TimingTracker
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

internal class CameraPreviewScope(
    internal val context: Context,
    private val cameraState: MutableStateFlow<CameraState>,
    internal val previewSize: MutableStateFlow<Size?>,
    private val events: SharedFlow<LightingState>,
    internal val cameraEvents: MutableSharedFlow<CameraEvent>,
    internal val frameEvents: MutableSharedFlow<CameraFrame>,
    internal val permissions: ViewBinder,
    private val cameraStatus: MutableStateFlow<CameraApi?>,
    private val textureFlow: SharedFlow<SurfaceTexture>,
    internal val resultEvents: MutableSharedFlow<CameraMessage>,
    facing: FacingProvider,
    config: CameraConfig,
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) : BaseCoroutineScope(dispatcher), CameraPreview {
    internal val resultHolder = TimingTracker()

    internal val cameraController: CameraController

    private var surfaceTexture: SurfaceTexture? = null
    private val previewCallback = PreviewCallback(this)

    init {
        // FRONT requests only the front lens; any other facing passes external and back lenses to
        // the factory, in that order.
        val facing = if (facing.facing == CameraFacing.FRONT) {
            arrayOf(LensFacing.FRONT)
        } else {
            arrayOf(LensFacing.EXTERNAL, LensFacing.BACK)
        }
        cameraController = CameraControllerFactory(
            config,
            previewCallback,
            CameraInfoProvider(config),
            *facing
        ).create(context)
        launch {
            // Both the launched coroutine's own scope and the outer preview scope are handed to
            // the collector.
            textureFlow.collect(TextureFlowCollector(this, this@CameraPreviewScope))
        }
        permissions.setSizes(cameraController.supportedSizes())
        permissions.setApi(cameraController.apiStatus())
        // tryEmit on a MutableStateFlow never fails; it replaces the current value.
        cameraStatus.tryEmit(cameraController.apiStatus())
        cameraState.tryEmit(cameraController.state())
        launch {
            events.collect(LightingStateCollector(this@CameraPreviewScope))
        }
    }

    override fun doStop() {
        // The stored texture is released inside the controller's withCamera block rather than
        // directly.
        cameraController.withCamera { releaseTexture() }
    }

    override fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
        reportError(context, exception)
    }

    private fun reportError(context: CoroutineContext, e: Throwable) {
        // this.context is the Android Context, not the coroutine context parameter that shadows
        // it; the tryEmit result is ignored, so an event that cannot be buffered is lost.
        cameraEvents.tryEmit(CameraEvent.Error(CameraException(this.context, e)))
        super.handleCoroutineException(context, e)
    }

    private fun applyTexture(texture: SurfaceTexture) {
        cameraController.applyTexture(texture)
    }

    fun onTextureReady(texture: SurfaceTexture) {
        applyTexture(texture)
    }

    fun onTextureReleased(texture: SurfaceTexture) {
        // The texture is only stored here; its release waits until doStop.
        surfaceTexture = texture
    }

    private fun releaseTexture() {
        try {
            surfaceTexture?.release()
            surfaceTexture = null
        } catch (e: Exception) {
            // A failed release leaves the texture in place and is otherwise ignored
        }
    }
}
