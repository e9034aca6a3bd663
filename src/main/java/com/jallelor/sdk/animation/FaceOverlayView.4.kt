package com.jallelor.sdk.animation

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.view.ViewGroup
import kotlin.jvm.functions.Function0

/**
 * View that paints a face overlay: a surround rectangle, a base oval, inner and outer paths, and
 * grid/border paths while active.
 */
class FaceOverlayView(ctx: Context) : ViewGroup(ctx) {
    private var hasFace = false
    private var active = false
    private var isComplete = false
    private var animation: OverlayAnimation? = null
    /**
     * Always handed to dispatchOp together with bounds.
     */
    private var bounds2: Rect? = null
    private var screenRect: Rect? = null
    /**
     * Starts true, so the overlay is drawn unless this is cleared.
     */
    private var drawEnabled = true
    private var baseState = PathShape()
    private var currentState: PathShape? = null
    private var center: PathShape? = null
    private var outerPath = Path()
    private var innerPath = Path()
    private val bounds = Rect()
    private var foregroundColor = 0
    private val ovalPaint = Paint()
    private val clearPaint = Paint()
    private val gridPaint = Paint()
    private val borderPaint = Paint()
    private val glowPaint = Paint()
    private val cornerPaint = Paint()

    companion object {
        // Counters whose parity selects the branches below.
        private var bitMaskSeed = 1
        private var statePackage = 0

        // Arguments: view, callback, runnable and two int values; creates the animation once.
        private fun startAnimation(os: Array<Any?>): Any? {
            val view = os[0] as FaceOverlayView
            val function = os[1] as Function0<*>
            val runnable = os[2] as Runnable?
            val intValue = (os[3] as Number).toInt()
            val intValue1 = (os[4] as Number).toInt()
            val i = 2 % 2
            val i1 = bitMaskSeed
            val i2 = (((i1 xor 53) or (i1 and 53)) shl 1) - ((i1.inv() and 53) or (i1 and 53.inv()))
            // Taking the remainder by 128 keeps each counter's magnitude below 128.
            statePackage = i2 % 128
            val i3 = i2 % 2
            // The animation is created only when none exists, so later calls keep the first
            // instance with its callback and runnable.
            if (view.animation == null) {
                val os1 = arrayOfNulls<Any>(5)
                view.animation = view.OverlayAnimation()
                os1[0] = view.animation
                os1[1] = function
                os1[2] = runnable
                val i4 = statePackage
                val i5 = (((i4 xor 71) or (i4 and 71)) shl 1) - (-((i4.inv() and 71) or (i4 and 71.inv()))).inv() - 1
                bitMaskSeed = i5 % 128
                val i6 = i5 % 2
                os1[3] = intValue
                os1[4] = intValue1
                // The first int value is passed again as the trailing argument.
                OverlayAnimation.dispatchAnimation(os1, -258308732, 258308737, intValue)
                val i7 = statePackage
                val i8 = i7 and 101
                val i9 = -(-(i7 or 101))
                val i10 = ((i8 or i9) shl 1) - (i9 xor i8)
                bitMaskSeed = i10 % 128
                val i11 = i10 % 2
            }
            val i4 = bitMaskSeed
            val i5 = i4 and 41
            val i6 = ((i4 xor 41) or i5) shl 1
            val i7 = -((i4 or 41) and i5.inv())
            val i8 = (i6 xor i7) + ((i7 and i6) shl 1)
            statePackage = i8 % 128
            if (i8 % 2 != 0) {
                throw NullPointerException()
            }
            return null
        }

        // Arguments: paint and colour; sets up a round stroke of width 6.
        private fun applyStrokeStyle(os: Array<Any?>): Any? {
            val sparked = os[0] as Paint
            val fill = (os[1] as Number).toInt()
            val msgId3 = 2 % 2
            val p58 = statePackage
            val p59 = p58 and 27
            val p60 = (p58 or 27) and p59.inv()
            val p61 = p59 shl 1
            val p62 = ((p60 or p61) shl 1) - (p60 xor p61)
            bitMaskSeed = p62 % 128
            val p63 = p62 % 2
            sparked.setStyle(Paint.Style.STROKE)
            sparked.setStrokeWidth(6f)
            sparked.setStrokeCap(Paint.Cap.ROUND)
            sparked.setAntiAlias(true)
            // setColor also replaces the paint's alpha with the colour's own alpha byte.
            sparked.setColor(fill)
            val p34 = bitMaskSeed
            val p35 = p34 and 109
            val p36 = -(-(p34 or 109))
            val p37 = ((p35 or p36) shl 1) - (p36 xor p35)
            statePackage = p37 % 128
            if (p37 % 2 != 0) {
                (null as Any?)!!.hashCode()
                throw NullPointerException()
            }
            return null
        }

        // Arguments: view and canvas; draws the overlay after the default drawing.
        private fun drawOverlay(os: Array<Any?>): Any? {
            val view = os[0] as FaceOverlayView
            val canvas = os[1] as Canvas
            val repair = 2 % 2
            val repair2 = statePackage
            val masked = repair2 or 5
            val repair3 = (masked shl 1) - ((repair2 and 5).inv() and masked)
            bitMaskSeed = repair3 % 128
            val enabled: Boolean
            if (repair3 % 2 == 0) {
                // The default drawing always runs, so the base view still appears when drawEnabled
                // is false.
                view.superOnDraw(canvas)
                val flag = view.drawEnabled
                val i4 = 54 / 0
                enabled = flag
            } else {
                view.superOnDraw(canvas)
                enabled = view.drawEnabled
            }
            if (enabled) {
                val i4 = bitMaskSeed
                val i5 = i4 and 93
                val i6 = (i4 or 93) and i5.inv()
                val i7 = i5 shl 1
                val i8 = ((i6 or i7) shl 1) - (i6 xor i7)
                statePackage = i8 % 128
                if (i8 % 2 != 0) {
                    canvas.save()
                    dispatchOp(arrayOf<Any?>(canvas, view.bounds, view.bounds2), 297779520, -297779486, System.currentTimeMillis().toInt())
                    val flag = view.isComplete
                    throw NullPointerException()
                }
                // The canvas state saved here is restored only after the glow path, so any canvas
                // change made by dispatchOp lasts just for this overlay pass.
                canvas.save()
                dispatchOp(arrayOf<Any?>(canvas, view.bounds, view.bounds2), 297779520, -297779486, System.currentTimeMillis().toInt())
                // Once complete, only the cleared inner path and the base oval are drawn, and the
                // surround and grid/border paths are skipped.
                if (view.isComplete) {
                    canvas.drawPath(view.innerPath, view.clearPaint)
                    val os1 = arrayOfNulls<Any>(1)
                    os1[0] = view.baseState
                    canvas.drawPath(PathShape.dispatch(os1, -1908796804, 1908796805, System.identityHashCode(os1[0])) as Path, view.ovalPaint)
                    val hint = statePackage
                    val hint2 = ((hint xor 85) or (hint and 85)) shl 1
                    val hint3 = (hint.inv() and 85) or (hint and 85.inv())
                    val hint4 = hint2 - hint3
                    bitMaskSeed = hint4 % 128
                    val hint5 = hint4 % 2
                } else {
                    // Restoring and saving again drops whatever the first dispatchOp call applied,
                    // so the surround rectangle is drawn on the untouched canvas before dispatchOp
                    // runs again.
                    canvas.restore()
                    canvas.save()
                    // screenRect must be assigned before a draw reaches this branch; if it is
                    // null, the !! throws here.
                    canvas.drawRect(view.screenRect!!, view.cornerPaint)
                    dispatchOp(arrayOf<Any?>(canvas, view.bounds, view.bounds2), 297779520, -297779486, System.currentTimeMillis().toInt())
                    // Grid and border paths are drawn only while active, from currentState and
                    // center respectively.
                    if (!(!view.active)) {
                        val hint = bitMaskSeed
                        val hint2 = (((hint xor 109) or (hint and 109)) shl 1) - ((hint.inv() and 109) or (hint and 109.inv()))
                        statePackage = hint2 % 128
                        val hint3 = hint2 % 2
                        val os1 = arrayOfNulls<Any>(1)
                        os1[0] = view.currentState
                        canvas.drawPath(PathShape.dispatch(os1, -1908796804, 1908796805, System.identityHashCode(os1[0])) as Path, view.gridPaint)
                        val os2 = arrayOfNulls<Any>(1)
                        os2[0] = view.center
                        canvas.drawPath(PathShape.dispatch(os2, -1908796804, 1908796805, System.identityHashCode(os2[0])) as Path, view.borderPaint)
                        val hint4 = statePackage
                        val hint5 = hint4 and 97
                        val hint6 = (hint4 or 97) and hint5.inv()
                        val hint7 = hint5 shl 1
                        val hint8 = (hint6 and hint7) + (hint6 or hint7)
                        bitMaskSeed = hint8 % 128
                        val hint9 = hint8 % 2
                    }
                    // The order decides what survives. Without a face, the inner path is cleared
                    // first and the oval is painted over it. With a face, the oval is painted
                    // first and then cleared inside the inner path.
                    if (!view.hasFace) {
                        val hint = statePackage
                        val hint2 = hint and 7
                        val hint3 = (hint or 7) and hint2.inv()
                        val hint4 = -(-(hint2 shl 1))
                        val hint5 = ((hint3 or hint4) shl 1) - (hint3 xor hint4)
                        bitMaskSeed = hint5 % 128
                        val hint6 = hint5 % 2
                        canvas.drawPath(view.innerPath, view.clearPaint)
                        val os1 = arrayOfNulls<Any>(1)
                        os1[0] = view.baseState
                        canvas.drawPath(PathShape.dispatch(os1, -1908796804, 1908796805, System.identityHashCode(os1[0])) as Path, view.ovalPaint)
                        val hint7 = statePackage
                        val hint8 = (hint7 xor 121) + ((hint7 and 121) shl 1)
                        bitMaskSeed = hint8 % 128
                        val hint9 = hint8 % 2
                    } else {
                        val os1 = arrayOfNulls<Any>(1)
                        os1[0] = view.baseState
                        canvas.drawPath(PathShape.dispatch(os1, -1908796804, 1908796805, System.identityHashCode(os1[0])) as Path, view.ovalPaint)
                        canvas.drawPath(view.innerPath, view.clearPaint)
                        val hint = statePackage
                        val hint2 = (hint or 125) shl 1
                        val hint3 = hint xor 125
                        val hint4 = hint2 - hint3
                        bitMaskSeed = hint4 % 128
                        val hint5 = hint4 % 2
                    }
                }
                // The glow path is drawn in every enabled branch and comes last, so it sits above
                // all other layers.
                canvas.drawPath(view.outerPath, view.glowPaint)
                canvas.restore()
                val c7 = statePackage + 21
                bitMaskSeed = c7 % 128
                val c8 = c7 % 2
            }
            val p35 = statePackage
            val p36 = (p35 and 93.inv()) or (p35.inv() and 93)
            val p37 = (p35 and 93) shl 1
            val p38 = (p36 and p37) + (p37 or p36)
            bitMaskSeed = p38 % 128
            if (p38 % 2 == 0) {
                throw NullPointerException()
            }
            return null
        }
    }

    /**
     * The foreground colour is stored and copied to the oval paint.
     */
    fun setForegroundGColor(color: Int) {
        val p1 = 2 % 2
        val p2 = -2 - (statePackage + 112).inv()
        bitMaskSeed = p2 % 128
        if (p2 % 2 == 0) {
            foregroundColor = color
            ovalPaint.color = color
            ovalPaint.alpha = 10048
        } else {
            foregroundColor = color
            ovalPaint.color = color
            // Alpha is set after the colour, so the oval is fully opaque whatever alpha the given
            // colour carries.
            ovalPaint.alpha = 255
        }
        // invalidate schedules a redraw, so the new colour shows on the next draw pass.
        invalidate()
    }

    /**
     * The surround colour is applied to cornerPaint, which fills screenRect behind the oval when
     * not complete.
     */
    fun setSurroundColor(color: Int) {
        val p6 = 2 % 2
        val p7 = statePackage
        val p8 = p7 and 125
        val p9 = (((p7 xor 125) or p8) shl 1) - ((p7.inv() and 125) or (p7 and 125.inv()))
        bitMaskSeed = p9 % 128
        if (p9 % 2 == 0) {
            cornerPaint.color = color
            invalidate()
            val p10 = 68 / 0
        } else {
            cornerPaint.color = color
            invalidate()
        }
        val part2 = bitMaskSeed
        val r0 = (part2 and 21.inv()) or (part2.inv() and 21)
        val r1 = -(-((part2 and 21) shl 1))
        val r2 = (r0 xor r1) + ((r1 and r0) shl 1)
        statePackage = r2 % 128
        val r3 = r2 % 2
    }
}
