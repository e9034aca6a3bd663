package com.jallelor.sdk.blur

import android.graphics.Rect
import android.util.Size
import com.jallelor.sdk.flow.Config
import com.jallelor.sdk.viewport2.ViewportBounds

/**
 * Раздаёт вызовы [CodecKind] по компонентам, которые держит контроллер.
 */
internal class PreviewController : CodecKind {

    private var frameSize = FrameSizeUniform()

    /**
     * Assigned only in startSession, so onAngle before the first onFrameReady throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var frameState: ResolutionHolder
    private val sizeTracker = SizeTracker()
    private var cameraHolder =
        BlurEffect()

    private val lightSensor = AlphaBlend()

    private var renderer   = ViewTransformer()

    private var faceDetector = Donut()

    private var meter    = HovalState()
    private val overlay   = ColorState()

    private val resultSink   = WindowFilter()
    private val flowControl  = FlowControl()

    private fun applyPreviewRect(previewRect: Rect, previewSize: Size) {
        renderer.applyBounds(previewRect, previewSize)
        flowControl.tryParse()
    }

    override fun onPreviewSize(previewRect: Rect, previewSize: Size) = applyPreviewRect(previewRect, previewSize)

    override fun onWidth(value: Int) = sizeTracker.setWidth(value)

    override fun onAngle(value: Int) = handleBreak(value)

    private fun handleBreak(value: Int) = frameState.applyTo(value)

    override fun onQuality(value: Int) = publishResult(value)

    override fun onLimit(value: Int) = flowControl.applyUniforms(value)

    override fun onGain(value: Int) = resultSink.setWindowIndex(value)

    override fun onOrientation(value: Int) = resetLight(value)

    private fun resetLight(value: Int) = lightSensor.setChannel(value)

    override fun onShutter(value: Int) = checkCameraState(value)

    // Переданное значение уходит в камеру, только если проверка оборудования прошла.
    private fun checkCameraState(value: Int) = cameraHolder.let { holder ->
        if (holder.isBlurActive()) {
            holder.prepareKernel(value)
        }
    }

    override fun onMode(value: Int) = importSamples(value)

    private fun importSamples(value: Int) = meter.let {
        it.update()
        it.setState(value)
    }

    override fun onRetry(value: Int) = checkAndImport(value)

    /**
     * Unlike onMode, this does nothing while the meter is inactive; onTorchChanged sets that
     * state, so torch state decides whether onRetry has any effect.
     */
    private fun checkAndImport(value: Int) = meter.let {
        if (it.isActive()) {
            it.update()
            it.setState(value)
        }
    }

    override fun onOffset(x: Float, y: Float) = setRangeFloats(x, y)

    private fun setRangeFloats(x: Float, y: Float) = sizeTracker.setWidthRange(x, y)

    override fun onScale(scale: Float) {
        meter.setScale(scale)
    }

    override fun onThreshold(value: Float) = applyBoolean(value)

    private fun applyBoolean(value: Float) = cameraHolder.setBlurFactor(value)

    override fun onTorchChanged(isOn: Boolean) = setTorch(isOn)

    private fun setTorch(isOn: Boolean) = meter.setActive(isOn)

    override fun onFrameReady(previewWidth: Int, previewHeight: Int, viewportBounds: ViewportBounds, mirrorFrame: Boolean) = startSession(previewWidth, previewHeight, viewportBounds, mirrorFrame)

    /**
     * Each call replaces frameState with a new ResolutionHolder, so a size set before this call
     * is not kept.
     */
    private fun startSession(previewWidth: Int, previewHeight: Int, viewportBounds: ViewportBounds, mirrorFrame: Boolean) {
        frameState = ResolutionHolder().also {
            it.setSize(previewWidth, previewHeight)
        }
        resultSink.setWindowBounds(previewWidth, previewHeight)
        // When the frame is not mirrored, the renderer's offset is left as it was from any earlier
        // session.
        if (mirrorFrame) {
            renderer.setOffset(previewHeight, viewportBounds.height)
        }
        // onDelay later calls applyTo on the same frameSize.
        frameSize.setSize(previewWidth, previewHeight)
        // onRetry2 later calls the single-value overload on the same detector.
        faceDetector.setSize(previewWidth, previewHeight)
        meter.setSize(previewWidth, previewHeight)
        cameraHolder.setOffsets(previewWidth, previewHeight)
        flowControl.setImageFactoryBin(
            previewWidth,
            previewHeight,
            viewportBounds.width,
            viewportBounds.height
        )
    }

    /**
     * Scale is read from the renderer on every call, and progress is set before the mask state.
     */
    private fun publishResult(value: Int) = flowControl.let {
        it.recordTopLayer(renderer.currentScaleX(), renderer.currentOffsetY())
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

    private fun setColors(xs: FloatArray, ys: FloatArray) = overlay.setColors(xs, ys)

    override fun onBrightness(value: Float) = processVoid(value)

    private fun processVoid(value: Float) = lightSensor.setBlendAlpha(value)

    override fun onResult(value: Config.FilterStyle) = cameraHolder.setMode(value)

    override fun onFlag(value: Int) = applyZoom(value)

    private fun applyZoom(value: Int) = overlay.refresh(value)

    override fun onLevel(value: Int) = handlePrimary(value)

    private fun handlePrimary(value: Int) = renderer.setLevel(value)

    override fun onLimit2(value: Int) = applyConfig(value)

    private fun applyConfig(value: Int) = cameraHolder.release(value)

    override fun onRetry2(value: Int) = notifyDetector(value)

    private fun notifyDetector(value: Int) = faceDetector.setTarget(value)
}
