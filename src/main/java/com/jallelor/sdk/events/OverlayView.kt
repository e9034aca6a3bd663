package com.jallelor.sdk.events

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.util.Size
import com.jallelor.sdk.blur.GlContext
import com.jallelor.sdk.blur.PreviewController
import com.jallelor.sdk.cameray.CameraController
import com.jallelor.sdk.cameray.Orientation
import com.jallelor.sdk.control.ControlBlock
import com.jallelor.sdk.control.CropShader
import com.jallelor.sdk.control.FlashingShader
import com.jallelor.sdk.control.GlFrameRenderer
import com.jallelor.sdk.control.NormalizingShader
import com.jallelor.sdk.control.RoundCornersShader
import com.jallelor.sdk.control.SobelShader
import com.jallelor.sdk.control.TaskRegistry
import com.jallelor.sdk.control.VignetteShader
import com.jallelor.sdk.flow.Config
import com.jallelor.sdk.gl.GlHelper
import com.jallelor.sdk.preview.PreviewSession
import com.jallelor.sdk.utils.Payload
import com.jallelor.sdk.viewport.TimingTracker
import com.jallelor.sdk.viewport2.ViewportBounds
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * The capture screen's camera preview: the camera draws into a texture of this view's GL
 * surface, and each frame runs through the variant's shader steps to the screen while the frame
 * timing is kept.
 */
class OverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : GLSurfaceView(context, attrs), GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {

    /**
     * Starts with the flash colours set (black, unseen until a flash runs), since the flashing step
     * uploads them from its first frame.
     */
    private val controller = PreviewController().apply { onPoints(FloatArray(3), FloatArray(3)) }
    private val timing = TimingTracker()
    private var renderer: GlFrameRenderer? = null
    private var cameraController: CameraController? = null
    private var orientation: Orientation? = null
    private var variant = Config.Variant.CLASSIC
    private var surfaceTexture: SurfaceTexture? = null
    private var texture = 0
    private var previewSize = Size(640, 480)
    private var permissionsDelegate: (() -> Unit)? = null

    /** The frame timing statistics so far. */
    val payload: Payload
        get() = timing.stats

    /**
     * Which uniform writer each step's operation feeds: the Sobel edges, the vignette radii, the
     * flash's colour and progress (the flash itself starts only from setColor), the round-corner
     * mask, the crop transform.
     */
    private val channel = object : GlContext {
        override fun resume(program: Int) = controller.onGain(program)
        override fun abort(program: Int) = controller.onRetry2(program)
        override fun retry(program: Int) = controller.onAngle(program)
        override fun start(program: Int) = controller.onWidth(program)
        override fun close(program: Int) = controller.onFlag(program)
        override fun stop(program: Int) = controller.onWidth(program)
        override fun release(program: Int) = controller.onQuality(program)
        override fun rollback(program: Int) = controller.onLevel(program)
        override fun pause(program: Int) = controller.onShutter(program)
        override fun refresh(program: Int) = controller.onLimit2(program)
        override fun validate(program: Int) = controller.onMode(program)
        override fun commit(program: Int) = controller.onOrientation(program)
        override fun sync(program: Int) = controller.onDelay(program)
    }

    /**
     * Starts the preview: the camera's frames come into this view's surface, shown in the given
     * orientation and run through the variant's steps.
     */
    internal fun setup(
        cameraController: CameraController?,
        layout: PreviewSession.Layout?,
        orientation: Orientation?,
        variant: Config.Variant
    ) {
        this.cameraController = cameraController
        this.orientation = orientation
        this.variant = variant
        setEGLContextClientVersion(2)
        setRenderer(this)
        renderMode = RENDERMODE_WHEN_DIRTY
    }

    fun setPermissionsDelegate(delegate: () -> Unit) {
        permissionsDelegate = delegate
    }

    /** Asks the screen for the camera permission. */
    fun requestPermissions() {
        permissionsDelegate?.invoke()
    }

    fun setNaturalFilterStyle(style: Config.FilterStyle) = controller.onResult(style)

    fun setInnerBlurProgress(progress: Float) = controller.onThreshold(progress)

    fun setHovalScaleFactor(scale: Float) = controller.onScale(scale)

    /** Starts or ends the oval's animation. */
    fun setLAEndAnimationFlag(active: Boolean) = controller.onTorchChanged(active)

    /** Flashes the preview in a colour. */
    fun setColor(color: Int) {
        val rgb = floatArrayOf(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f)
        controller.onPoints(rgb, rgb)
        controller.onStart()
    }

    /** Shows the region rect of a frame of the given size. */
    fun startFlash(rect: Rect, size: Size) = controller.onPreviewSize(rect, size)

    /** The camera's preview size changed. */
    fun updateSize(size: Size) {
        previewSize = size
        requestRender()
    }

    /**
     * A failed flash: its colour comes off the preview (the screen's camera controller is not
     * started or stopped from here); the time until the flash is reset stays out of the frame timing.
     */
    fun clear() {
        controller.onStop()
        timing.start()
    }

    /** The flash is reset. */
    fun initialize() {
        timing.stop()
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        surfaceTexture?.setOnFrameAvailableListener(null)
        surfaceTexture?.release()
        texture = GlHelper.createDefaultTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES)
        val surface = SurfaceTexture(texture)
        surface.setOnFrameAvailableListener(this)
        surfaceTexture = surface
        renderer = GlFrameRenderer(VERTICES).also { it.setPendingProgram(buildProgram()) }
        cameraController?.onTextureUpdated(surface)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        val mirror = orientation?.isLandscape() != true
        controller.onFrameReady(previewSize.width, previewSize.height, ViewportBounds(0, 0, width, height), mirror)
    }

    override fun onDrawFrame(gl: GL10?) {
        val surface = surfaceTexture ?: return
        surface.updateTexImage()
        controller.onTimestamp(surface.timestamp)
        timing.tick()
        renderer?.onFrame(texture, previewSize.width, previewSize.height)
    }

    override fun onFrameAvailable(surfaceTexture: SurfaceTexture?) {
        requestRender()
    }

    private fun buildProgram(): TaskRegistry {
        val types = when (FilterSwitchMap.variantMap[variant.ordinal]) {
            1 -> listOf(Filters.FilterType.CROP, Filters.FilterType.VIGNETTE, Filters.FilterType.ROUND_CORNERS_MASK)
            2 -> listOf(
                Filters.FilterType.CROP,
                Filters.FilterType.COLOR_ADJUSTMENT_LITE,
                Filters.FilterType.FLASHING_LITE,
                Filters.FilterType.ROUND_CORNERS_MASK
            )
            3 -> listOf(
                Filters.FilterType.CROP,
                Filters.FilterType.SOBEL_LITE,
                Filters.FilterType.FLASHING_LITE,
                Filters.FilterType.ROUND_CORNERS_MASK
            )
            else -> listOf(Filters.FilterType.CROP, Filters.FilterType.ROUND_CORNERS_MASK)
        }
        return TaskRegistry().apply {
            for (type in types) {
                add(createStep(type))
            }
        }
    }

    private fun createStep(type: Filters.FilterType): ControlBlock =
        when (FilterSwitchMap.filterTypeMap[type.ordinal]) {
            1 -> FlashingShader(context, channel)
            3 -> SobelShader(context, channel)
            4 -> NormalizingShader(context, channel)
            5 -> CropShader(context, channel)
            7 -> VignetteShader(context, channel)
            8 -> RoundCornersShader(context, channel)
            else -> throw IllegalArgumentException("No step for $type")
        }

    companion object {
        /** A full-screen quad: x, y, u, v per corner. */
        private val VERTICES = floatArrayOf(
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
            -1f, 1f, 0f, 1f,
            1f, 1f, 1f, 1f
        )
    }
}
