package com.jallelor.sdk.animation

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewGroup
import com.jallelor.sdk.utils.AnimatorFactory

class FaceOverlayView : ViewGroup {

    private var guide: GuideState? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        dispatchOp(arrayOf<Any?>(this), -1244752342, 1244752354, System.identityHashCode(this))
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        dispatchOp(arrayOf<Any?>(this), -1244752342, 1244752354, System.identityHashCode(this))
    }

    var screenRect: Rect? = null

    private var baseState = PathShape()
    private var currentState = PathShape().apply {
        PathShape.dispatchOp(arrayOf<Any?>(this, 0.0f, -6.0f), -2061415868, 2061415870, System.identityHashCode(this))
    }
    private var center = PathShape().apply {
        PathShape.dispatchOp(arrayOf<Any?>(this, 0.0f, 6.0f), -2061415868, 2061415870, System.identityHashCode(this))
    }
    private var outerPath = Path()
    private var innerPath: Path = PathShape.dispatchOp(
        arrayOf<Any?>(baseState), -1908796804, 1908796805, System.identityHashCode(baseState)
    ) as Path
    private var animatedWidth = 0.0f
    private var animatedHeight = 0.0f
    private val bounds = android.graphics.Rect(0, 0, 300, 400)

    private var alpha: Int = Color.WHITE
    private val primaryColor = Color.parseColor("#1703fc")
    private val errorColor = Color.parseColor("#9c0e0e")

    private val ovalPaint = Paint()
    private val clearPaint = Paint()
    private val gridPaint = Paint()
    private val borderPaint = Paint()
    private val borderPaint2 = Paint()
    private val dimPaint = Paint()
    private val glowPaint = Paint()

    private val cornerPaint: Paint = Paint().apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#4D000000") // black at 30% alpha
        // DST_OVER draws beneath what is already there, so the shade only shows where nothing was
        // drawn yet.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
    }

    private var dashIntervals = floatArrayOf(0f, 0f, 0f)
    private var angles = floatArrayOf(0f, 0f, 0f)
    private var endColor = Color.parseColor("#01AC41")

    private var alphaFactor = 0.3f

    private var portraitMode: Boolean = true

    fun setPortraitMode(portrait: Boolean) {
        portraitMode = portrait
    }

    // Static helpers reached through dispatchOp; each takes its arguments packed in an array.
    companion object {

        @JvmStatic
        private fun init(os: Array<Any?>): Any? {
            val view = os[0] as FaceOverlayView
            // This sets the View's opacity, not the alpha colour field below.
            view.setAlpha(1.0f)
            // ViewGroup skips its own drawing by default, so without this the overlay would never
            // be drawn.
            view.setWillNotDraw(false)

            dispatchOp(arrayOf<Any?>(view), 1385297367, -1385297331, System.identityHashCode(view))
            dispatchOp(arrayOf<Any?>(view), 2047266133, -2047266132, System.identityHashCode(view))

            dispatchOp(arrayOf<Any?>(view.gridPaint, view.primaryColor), -1597050012, 1597050018, view.primaryColor)
            dispatchOp(arrayOf<Any?>(view.borderPaint, view.errorColor), -1597050012, 1597050018, view.errorColor)

            dispatchOp(arrayOf<Any?>(view.primaryColor, view.dashIntervals), 169438649, -169438621, view.primaryColor)
            dispatchOp(arrayOf<Any?>(view.errorColor, view.angles), 169438649, -169438621, view.errorColor)

            // The starting size comes from the first entry of each array. first() throws on an
            // empty array; both start with three entries.
            view.animatedWidth = view.dashIntervals.first()
            view.animatedHeight = view.angles.first()

            view.clearPaint.apply {
                style = Paint.Style.FILL
                isAntiAlias = true
                color = Color.TRANSPARENT
                // CLEAR ignores the paint colour and makes every covered pixel transparent, which
                // cuts a hole through the overlay.
                xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            }

            view.invalidate()
            return null
        }

        @JvmStatic
        private fun configureStrokePaint(os: Array<Any?>): Any? {
            val view = os[0] as FaceOverlayView
            view.ovalPaint.apply {
                style = Paint.Style.STROKE
                strokeWidth = 6f
                strokeCap = Paint.Cap.SQUARE
                isAntiAlias = true
                // The colour is copied when this runs, so later changes to the alpha field do not
                // reach the paint.
                color = view.alpha
            }
            return null
        }

        @JvmStatic
        private fun configureGuidePaints(os: Array<Any?>): Any? {
            val view = os[0] as FaceOverlayView
            view.borderPaint2.apply {
                style = Paint.Style.STROKE
                strokeWidth = 6f
                strokeCap = Paint.Cap.ROUND
                isAntiAlias = true
                // This is white at alpha 0x7C, a little under half opacity.
                color = Color.parseColor("#7cFFFFFF")
            }

            view.dimPaint.apply {
                style = Paint.Style.STROKE
                strokeWidth = 6f
                strokeCap = Paint.Cap.SQUARE
                isAntiAlias = true
                color = Color.WHITE
            }

            view.glowPaint.apply {
                style = Paint.Style.STROKE
                strokeWidth = 6f
                strokeCap = Paint.Cap.ROUND
                isAntiAlias = true
                color = view.endColor
            }
            return null
        }

        @JvmStatic
        private fun createAnimator(os: Array<Any?>): Any? {
            val view = os[0] as FaceOverlayView
            // Arguments are read by position: start, end, then duration in milliseconds. Any
            // Number type is accepted.
            val startScale = (os[1] as Number).toFloat()
            val endScale = (os[2] as Number).toFloat()
            val durationMs = (os[3] as Number).toLong()

            // Each frame shrinks the width and grows the height by 50 * factor from the first two
            // dash entries. With entries 200 and 120 and factor 0.5 this gives 175 and 145. A
            // missing entry counts as 0.
            val onUpdate: (Float) -> Unit = { factor ->
                val dash0 = view.dashIntervals.firstOrNull() ?: 0f
                val dash1 = view.dashIntervals.getOrElse(1) { 0f }

                view.animatedWidth = dash0.minus(50f * factor)
                view.animatedHeight = dash1.plus(50f * factor)

                view.invalidate()
            }

            return AnimatorFactory.dispatchOp(
                arrayOf<Any?>(startScale, endScale, durationMs, onUpdate),
                2072594794,
                -2072594794,
                System.currentTimeMillis().toInt()
            ) as ValueAnimator
        }

        @JvmStatic
        private fun createPulseAnimator(os: Array<Any?>): Any? {
            val view = os[0] as FaceOverlayView
            val guide = com.jallelor.sdk.animation.GuideState()
            // The guide is stored before it is dispatched so that updateGuide can reach it. Each
            // call replaces the previous guide.
            view.guide = guide
            GuideState.dispatchOp(arrayOf<Any?>(guide), -783340435, 783340451, System.identityHashCode(guide))
            return null
        }

        @JvmStatic
        private fun updateGuide(os: Array<Any?>): Any? {
            val view = os[0] as FaceOverlayView
            val guide = view.guide
            // The guide stays null until createPulseAnimator has run, so calls made before that do
            // nothing.
            if (guide != null) {
                GuideState.dispatchOp(arrayOf<Any?>(guide), 1053326438, -1053326430, System.identityHashCode(guide))
            }
            return null
        }
    }
}
