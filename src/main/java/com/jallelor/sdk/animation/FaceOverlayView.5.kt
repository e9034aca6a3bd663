package com.jallelor.sdk.animation

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.ViewGroup
import com.jallelor.sdk.R
import com.jallelor.sdk.utils.AnimatorFactory
import com.jallelor.sdk.utils.RectUtils

class FaceOverlayView(context: Context) : ViewGroup(context) {
    private var hovalEndColor: Int = 0

    private var bounds: RectF? = null
    private var bounds2: Rect? = null

    private var guide: GuideState? = null
    private var activeSegment: PathShape? = null

    private val hovalPaint: Paint = Paint()

    private var initialized: Boolean = false

    companion object {
        private fun getAppBarOffset(os: Array<Any?>): Any? {
            val overlay = os[0] as FaceOverlayView
            return overlay.run {
                // Sums the app bar size, a 6 dp margin (12 px at density 2) and a further integer
                // offset.
                resources.getDimensionPixelSize(R.dimen.jallelor__app_bar_size) +
                    resources.displayMetrics.density * 6.0f +
                    dispatchOp(
                        arrayOf<Any?>(overlay),
                        -916725207,
                        916725233,
                        System.identityHashCode(overlay),
                    ) as Int
            }
        }

        private fun getStatusBarHeight(os: Array<Any?>): Any? {
            val overlay = os[0] as FaceOverlayView
            return overlay.run {
                // 0 when the platform defines no status bar height
                val resId = resources.getIdentifier("status_bar_height", "dimen", "android")

                if (resId > 0) resources.getDimensionPixelSize(resId)
                else 0
            }
        }

        private fun computeScale(os: Array<Any?>): Any? {
            val overlay = os[0] as FaceOverlayView
            return overlay.run {
                val rect = bounds2 ?: return 0.9f
                // Before updateBounds has run there is no rect, so a fixed 0.9 is used. Otherwise
                // the ratio follows the shorter side: in landscape a 540 px tall rect in a 1080 px
                // view gives 0.5.
                if (width > height) rect.height().toFloat() / height
                else rect.width().toFloat() / width
            }
        }

        private fun createAnimator2(os: Array<Any?>): Any? {
            val overlay = os[0] as FaceOverlayView
            val duration = (os[1] as Number).toLong()
            // Each frame sets the view alpha from 1 down to 0 and redraws.
            val listener: (Float) -> Unit = {
                overlay.run {
                    alpha = it
                    invalidate()
                }
            }
            return AnimatorFactory.dispatchAnimatorOp(
                arrayOf<Any?>(1.0f, 0.0f, duration, listener),
                2072594794,
                -2072594794,
                System.currentTimeMillis().toInt(),
            ) as ValueAnimator?
        }

        private fun updateBounds(os: Array<Any?>): Any? {
            val overlay = os[0] as FaceOverlayView
            return overlay.run {
                bounds = RectUtils.dispatchRectOp(
                    arrayOf<Any?>(width, height),
                    -798719017,
                    798719024,
                    width,
                ) as RectF?

                if (initialized) {
                    val statusBarHeight = dispatchOp(
                        arrayOf<Any?>(overlay),
                        1239133149,
                        -1239133110,
                        System.identityHashCode(overlay),
                    ) as Float

                    // Acts only when the rect starts above the status bar. The overlap is passed
                    // on: top 20 with a 60 px bar gives 40.
                    if (bounds!!.top < statusBarHeight) {
                        bounds = RectUtils.dispatchRectOp(
                            arrayOf<Any?>(bounds!!, statusBarHeight - bounds!!.top),
                            962775251,
                            -962775251,
                            System.currentTimeMillis().toInt(),
                        ) as RectF?
                    }
                }

                // toInt truncates toward zero, so 10.7 becomes 10 in the integer copy used by
                // computeScale.
                bounds2 = Rect(bounds!!.left.toInt(), bounds!!.top.toInt(), bounds!!.right.toInt(), bounds!!.bottom.toInt())
                null
            }
        }

        private fun startAnimation(os: Array<Any?>): Any? {
            val overlay = os[0] as FaceOverlayView
            return overlay.run {
                // Does nothing while no segment is active.
                activeSegment?.let {
                    PathShape.dispatchSegmentOp(
                        arrayOf<Any?>(it),
                        1865629036,
                        -1865629033,
                        System.identityHashCode(it),
                    )
                }
                null
            }
        }
    }

    fun setHovalEndColor(color: Int) {
        hovalEndColor = color
        // Keeps the stored color and the paint in step.
        hovalPaint.setColor(color)
    }
}
