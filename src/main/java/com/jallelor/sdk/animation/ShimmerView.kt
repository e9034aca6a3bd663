/*
 * Draws an image at a fixed size and, while shimmering, overlays a moving light band. A lazily
 * built animator sweeps progress from -0.2 to 1.2, and each update rebuilds the paint's gradient
 * and invalidates. ShimmerAnimatorListener reads the shared isAnimating flag to restart the sweep
 * after each end, and stopShimmer clears that flag before cancelling.
 */
package com.jallelor.sdk.animation

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView

class ShimmerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val highlightColor = Color.WHITE
    private val baseColor = Color.LTGRAY

    private val paint = Paint().apply {
        style = Paint.Style.FILL
        color = baseColor
        // MULTIPLY leaves pixels under the white highlight unchanged and darkens the rest toward
        // light gray.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)
    }

    internal var isAnimating = false
        private set

    private val animator: ValueAnimator by lazy { createAnimator() }
    private fun currentAnimator() = animator 

    private fun createAnimator(): ValueAnimator =
        // Sweeps the highlight from just before the left edge to just past the right edge.
        ValueAnimator.ofFloat(-0.2f, 1.2f).apply {
            duration = 2000
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animation ->
                applyAnimatedValue(animation)
            }
            addListener(ShimmerAnimatorListener(this@ShimmerView, this))
        }

    private fun applyAnimatedValue(animation: ValueAnimator) {
        setProgress(animation.animatedValue as Float)
    }

    private fun setProgress(progress: Float) {
        updateGradient(progress)
    }

    private fun updateGradient(progress: Float) {
        val startX = width * progress
        // The band is 20% of the width: at width 360 and progress 0.5 it spans 180 to 252, at -0.2
        // it ends at the left edge, and at 1.2 it starts past the right edge.
        val endX = startX + width * 0.2f

        // CLAMP fills the area outside the band with the base color, and null positions spread the
        // three colors evenly with white in the middle.
        paint.shader = LinearGradient(
            startX,
            height * 0.5f,
            endX,
            height * 0.5f,
            intArrayOf(baseColor, highlightColor, baseColor),
            null,
            Shader.TileMode.CLAMP,
        )
        invalidate()
    }

    fun startShimmer() {
        if (isAnimating) return
        currentAnimator().start()
        isAnimating = true
    }

    fun stopShimmer() {
        // Listeners are removed before cancel so the end callback cannot restart the animator,
        // then a fresh one is added for the next startShimmer.
        isAnimating = false
        currentAnimator().removeAllListeners()
        currentAnimator().cancel()
        currentAnimator().addListener(ShimmerAnimatorListener(this, currentAnimator()))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Size derives from the screen width; the bottom margin matches the height.
        val screenWidth = context.resources.displayMetrics.widthPixels / 3
        // The measure specs are ignored: a 1080-pixel screen gives a width of 360 and a height of
        // 360 / 3.390625 = 106.
        val height = (screenWidth / 3.390625f).toInt()
        setMeasuredDimension(screenWidth, height)
        (layoutParams as FrameLayout.LayoutParams).bottomMargin = height
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isAnimating) {
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        }
    }

    companion object
}
