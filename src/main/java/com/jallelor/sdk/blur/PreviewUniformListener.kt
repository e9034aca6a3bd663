package com.jallelor.sdk.blur

import android.graphics.Rect
import android.util.Size
import com.jallelor.sdk.flow.Config
import com.jallelor.sdk.viewport2.ViewportBounds

/**
 * What the GL preview tells its uniform writers: sizes, timing and styles as they change, and a
 * step's program handle whenever that step's uniforms are due.
 */
internal interface PreviewUniformListener {
    fun onPreviewSize(previewRect: Rect, previewSize: Size)
    fun onWidth(value: Int)
    fun onAngle(value: Int)
    fun onQuality(value: Int)
    fun onLimit(value: Int)
    fun onGain(value: Int)
    fun onOrientation(value: Int)
    fun onShutter(value: Int)
    fun onMode(value: Int)
    fun onRetry(value: Int)
    fun onOffset(x: Float, y: Float)
    fun onScale(scale: Float)
    fun onThreshold(value: Float)
    fun onTorchChanged(isOn: Boolean)
    fun onFrameReady(previewWidth: Int, previewHeight: Int, viewportBounds: ViewportBounds, mirrorFrame: Boolean)
    fun onTimestamp(timestamp: Long)
    fun onStart()
    fun onStop()
    fun onDelay(value: Int)
    fun onPoints(xs: FloatArray, ys: FloatArray)
    fun onBrightness(value: Float)
    fun onResult(value: Config.FilterStyle)
    fun onFlag(value: Int)
    fun onLevel(value: Int)
    fun onLimit2(value: Int)
    fun onRetry2(value: Int)
}
