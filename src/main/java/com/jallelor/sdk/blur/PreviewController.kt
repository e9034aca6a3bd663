package com.jallelor.sdk.blur

import android.graphics.Rect
import android.util.Size
import com.jallelor.sdk.flow.Config
import com.jallelor.sdk.viewport2.ViewportBounds

/**
 * Раздаёт вызовы [PreviewUniformListener] по компонентам, которые держит контроллер.
 */
internal class PreviewController : PreviewUniformListener {

    private var frameSize = FrameSizeUniform()

    /**
     * Assigned only in startSession, so onAngle before the first onFrameReady throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var resolutionHolder: ResolutionHolder
    private val sizeTracker = SizeTracker()
    private var blurEffect =
        BlurEffect()

    private val alphaBlend = AlphaBlend()

    private var viewTransformer   = ViewTransformer()

    private var donut = Donut()

    private var hovalState    = HovalState()
    private val colorState   = ColorState()

    private val windowFilter   = WindowFilter()
    private val flowControl  = FlowControl()

    private fun applyPreviewRect(previewRect: Rect, previewSize: Size) {
        viewTransformer.applyBounds(previewRect, previewSize)
        flowControl.tryParse()
    }

    override fun onPreviewSize(previewRect: Rect, previewSize: Size) = applyPreviewRect(previewRect, previewSize)

    override fun onWidth(value: Int) = sizeTracker.setWidth(value)

    override fun onAngle(value: Int) = applyResolution(value)

    private fun applyResolution(value: Int) = resolutionHolder.applyTo(value)

    override fun onQuality(value: Int) = publishResult(value)

    override fun onLimit(value: Int) = flowControl.applyUniforms(value)

    override fun onGain(value: Int) = windowFilter.setWindowIndex(value)

    override fun onOrientation(value: Int) = setAlphaChannel(value)

    private fun setAlphaChannel(value: Int) = alphaBlend.setChannel(value)

    override fun onShutter(value: Int) = prepareBlurKernel(value)

    // Переданное значение уходит в камеру, только если проверка оборудования прошла.
    private fun prepareBlurKernel(value: Int) = blurEffect.let { holder ->
        if (holder.isBlurActive()) {
            holder.prepareKernel(value)
        }
    }

    override fun onMode(value: Int) = updateHovalState(value)

    private fun updateHovalState(value: Int) = hovalState.let {
        it.update()
        it.setState(value)
    }

    override fun onRetry(value: Int) = updateHovalStateIfActive(value)

    /**
     * Unlike onMode, this does nothing while hovalState is inactive; onTorchChanged sets that
     * state, so torch state decides whether onRetry has any effect.
     */
    private fun updateHovalStateIfActive(value: Int) = hovalState.let {
        if (it.isActive()) {
            it.update()
            it.setState(value)
        }
    }

    override fun onOffset(x: Float, y: Float) = setWidthRange(x, y)

    private fun setWidthRange(x: Float, y: Float) = sizeTracker.setWidthRange(x, y)

    override fun onScale(scale: Float) {
        hovalState.setScale(scale)
    }

    override fun onThreshold(value: Float) = setBlurFactor(value)

    private fun setBlurFactor(value: Float) = blurEffect.setBlurFactor(value)

    override fun onTorchChanged(isOn: Boolean) = setTorch(isOn)

    private fun setTorch(isOn: Boolean) = hovalState.setActive(isOn)

    override fun onFrameReady(previewWidth: Int, previewHeight: Int, viewportBounds: ViewportBounds, mirrorFrame: Boolean) = startSession(previewWidth, previewHeight, viewportBounds, mirrorFrame)

    /**
     * Each call replaces resolutionHolder with a new ResolutionHolder, so a size set before this call
     * is not kept.
     */
    private fun startSession(previewWidth: Int, previewHeight: Int, viewportBounds: ViewportBounds, mirrorFrame: Boolean) {
        resolutionHolder = ResolutionHolder().also {
            it.setSize(previewWidth, previewHeight)
        }
        windowFilter.setWindowBounds(previewWidth, previewHeight)
        // When the frame is not mirrored, the viewTransformer's offset is left as it was from any earlier
        // session.
        if (mirrorFrame) {
            viewTransformer.setOffset(previewHeight, viewportBounds.height)
        }
        // onDelay later calls applyTo on the same frameSize.
        frameSize.setSize(previewWidth, previewHeight)
        // onRetry2 later sets the target on the same donut.
        donut.setSize(previewWidth, previewHeight)
        hovalState.setSize(previewWidth, previewHeight)
        blurEffect.setOffsets(previewWidth, previewHeight)
        flowControl.setImageFactoryBin(
            previewWidth,
            previewHeight,
            viewportBounds.width,
            viewportBounds.height
        )
    }

    /**
     * Scale is read from the viewTransformer on every call, and progress is set before the mask state.
     */
    private fun publishResult(value: Int) = flowControl.let {
        it.recordTopLayer(viewTransformer.currentScaleX(), viewTransformer.currentOffsetY())
        it.applyUniforms(value)
    }

    override fun onTimestamp(timestamp: Long) {
        sizeTracker.setBaseTimestamp(timestamp)
    }

    override fun onStart() = sizeTracker.start()

    override fun onStop() = sizeTracker.stop()

    override fun onDelay(value: Int) = applyFrameSize(value)

    /**
     * Uses the same frameSize that startSession sizes from the preview dimensions.
     */
    private fun applyFrameSize(value: Int) = frameSize.applyTo(value)

    override fun onPoints(xs: FloatArray, ys: FloatArray) = setColors(xs, ys)

    private fun setColors(xs: FloatArray, ys: FloatArray) = colorState.setColors(xs, ys)

    override fun onBrightness(value: Float) = setBlendAlpha(value)

    private fun setBlendAlpha(value: Float) = alphaBlend.setBlendAlpha(value)

    override fun onResult(value: Config.FilterStyle) = blurEffect.setMode(value)

    override fun onFlag(value: Int) = refreshColors(value)

    private fun refreshColors(value: Int) = colorState.refresh(value)

    override fun onLevel(value: Int) = setLevel(value)

    private fun setLevel(value: Int) = viewTransformer.setLevel(value)

    override fun onLimit2(value: Int) = releaseBlur(value)

    private fun releaseBlur(value: Int) = blurEffect.release(value)

    override fun onRetry2(value: Int) = setDonutTarget(value)

    private fun setDonutTarget(value: Int) = donut.setTarget(value)
}
