/*
 * Draws an overlay that dims the view, cuts a window out of the dim fill and strokes an outline
 * and guide paths on top. The paths live in a 300 by 400 outline space that is mapped onto an oval
 * rect computed on each layout. Most behaviour is reached through three static tables:
 * FaceOverlayView.dispatch, GuideState.dispatchGuide and AnimationController.dispatchAnimation.
 * Each one takes its arguments packed in an Array<Any?> and picks a helper by the sum of two
 * integer keys. Construction runs init through key sum 12 to set up the paints, and onLayout must
 * fill bounds2 and screenRect before onDraw reads them. The animators in GuideState and
 * AnimationController change paint colours, the view's opacity and the shapes' offset and scale,
 * and redraw on each frame; the view's flags drawEnabled, isComplete, active and hasFace pick what
 * drawOverlay draws.
 */
package com.jallelor.sdk.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import com.jallelor.sdk.R
import com.jallelor.sdk.utils.AnimatorFactory
import com.jallelor.sdk.utils.RectUtils
import kotlin.jvm.functions.Function0

/**
 * View group holding the shape states, paths and paints of the face overlay.
 */
/**
 * A ViewGroup that hosts the face guide; each GuideState keeps a reference to one of these and
 * redraws it from its animators.
 */
// This file shows part of the class FaceOverlayView. This part holds the nested
// AnimationController2, which builds, starts and stops the overlay animations.
// Members used here, declared in other parts:
//   fun dispatchOp(args: Array<Any?>, i: Int, i1: Int, i2: Int): Any?
/**
 * A view group whose content is moved and scaled by animations.
 */
class FaceOverlayView : ViewGroup {

    /**
     * This constructor has no body, so the class-level init block alone runs init (key sum 12).
     * Every constructor goes through that block once before its own body.
     */
    constructor(context: Context) : super(context)

    private var guideState: GuideState? = null
    private var guideBounds: RectF? = null
    private var isAnimating: Boolean = false
    private var animationProgress: Float = 0f
    private var isFading: Boolean = false
    private var fadeProgress: Float = 0f
    private var isDismissing: Boolean = false
    private var viewRect: Rect? = null
    private var isDirty: Boolean = true
    private var currentShape: PathShape = PathShape()
    private var startShape: PathShape? = null
    private var targetShape: PathShape? = null
    private val clipRect: Rect = Rect()
    private var secondaryColor: Int = 0
    private val defaultPrimaryColor: Int = 0
    private val defaultSecondaryColor: Int = 0
    private val fillPaint: Paint = Paint()
    private val strokePaint: Paint = Paint()
    private val maskPaint: Paint = Paint()
    private val linePaint: Paint = Paint()
    private val dashPaint: Paint = Paint()
    private var fromValues: FloatArray? = null
    private var toValues: FloatArray? = null
    private var interpolation: Float = 0f
    private var isFrozen: Boolean = false
    private val overlayPaint: Paint = Paint()

  // Accessors reached through the dispatcher with their arguments packed in an array.

  private var hasFace = false
  /**
   * Set by setActive (key sum 37), which GuideState's buildAnimators calls with true. While it is
   * set, drawOverlay strokes currentState in gridPaint and center in borderPaint.
   */
  private var active = false

  /**
   * This shape's path is stroked with ovalPaint in every branch of drawOverlay that draws.
   * onAnimationFrame also passes it offsets and a scale factor each frame.
   */
  private var baseState = PathShape()
  /**
   * Passed once, right after it is built, to the same PathShape call that onAnimationFrame uses
   * for its offsets. Here the call gets 0 and -6.
   */
  private var currentState = PathShape().also {
    PathShape.dispatch(arrayOf<Any?>(it, 0.0f, -6.0f), -2061415868, 2061415870,
      System.identityHashCode(it))
  }

  /**
   * Same PathShape call with 0 and 6. updateColorAnimation tests this shape first, and drawOverlay
   * strokes it with borderPaint while active is set.
   */
  private var center = PathShape().also {
    PathShape.dispatch(arrayOf<Any?>(it, 0.0f, 6.0f), -2061415868, 2061415870,
      System.identityHashCode(it))
  }
  /**
   * Replaced by setClipPath (key sum 3). It is stroked with glowPaint last in every enabled draw,
   * on top of the other paths.
   */
  private var outerPath = Path()
  /**
   * Taken once at construction from baseState, through the PathShape call that drawOverlay makes
   * each frame to get baseState's path. drawOverlay draws it with clearPaint to open the window in
   * the dim fill.
   */
  private var innerPath: Path? =
    PathShape.dispatch(arrayOf<Any?>(baseState), -1908796804, 1908796805,
      System.identityHashCode(baseState)) as Path?

  private val bounds = Rect(0, 0, 300, 400)

  /**
   * Holds an int colour, not an opacity. -1 is 0xFFFFFFFF, opaque white, and configureStrokePaint
   * gives it to ovalPaint as its first colour. setAlphaColor replaces it and alphaOf, the default
   * case of dispatch, returns it.
   */
  private var alpha = -1
  /**
   * The end colour of two animations: AnimationController's status change and GuideState's colour
   * animator, which reads it through activatedColorOf (key sum 24).
   */
  private var activatedColor = Color.parseColor("#01AC41")
  private val defaultColor = Color.parseColor("#1703fc")
  /**
   * init gives this colour to borderPaint and writes its hue, saturation and value into angles.
   */
  private val errorColor = Color.parseColor("#9c0e0e")

  /**
   * Strokes baseState's path. configureStrokePaint sets up its style; statusChangeAnimator,
   * setForegroundGColor and GuideState's colour step change its colour afterwards.
   */
  private val ovalPaint = Paint()
  /**
   * init gives it CLEAR mode, so whatever it draws becomes transparent. Drawing innerPath with it
   * opens the window.
   */
  private val clearPaint = Paint()
  /**
   * gridPaint and borderPaint become round 6 px strokes through applyStrokeStyle in init.
   * gridPaint takes primaryColor and borderPaint takes errorColor; they stroke currentState and
   * center.
   */
  private val gridPaint = Paint()
  private val borderPaint = Paint()
  private val borderPaint2 = Paint()
  private val dimPaint = Paint()
  /**
   * Strokes outerPath. configureGuidePaints copies endColor into it once.
   */
  private val glowPaint = Paint()

  /**
   * Three slots because Color.colorToHSV writes hue, saturation and value. init fills this array
   * with primaryColor's values and angles with errorColor's.
   */
  private var dashIntervals = FloatArray(3)
  private var angles = FloatArray(3)

  /**
   * Starts at 0.3. setAlphaFactor (key sum 2) sets it outright, and flash animates it from
   * whatever value it holds.
   */
  private var alphaFactor = 0.3f
  /**
   * While true, updateBounds moves the oval down when its top lies above the offset from
   * getAppBarOffset.
   */
  private var initialized: Boolean = true

  /**
   * A semi-transparent black fill drawn over the whole screenRect. DST_OVER puts it behind what
   * the canvas already holds, so it shows only where the canvas is still transparent.
   * setSurroundColor changes its colour.
   */
  private val cornerPaint = Paint().apply {
    style = Paint.Style.FILL
    color = Color.parseColor("#4D000000")
    xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
  }

    /**
     * init sets these two to the hues of primaryColor and errorColor, the first entries of
     * dashIntervals and angles. createScaleAnimator's callback moves them by 50 times its factor.
     */
    private var animatedWidth = 0.0f
    private var animatedHeight = 0.0f

    /**
     * Same value as defaultColor. init gives it to gridPaint and converts it into dashIntervals.
     */
    private val primaryColor = Color.parseColor("#1703fc")

    /**
     * Read only once, when configureGuidePaints copies it into glowPaint. A later change to this
     * field does not recolour glowPaint.
     */
    private var endColor = Color.parseColor("#01AC41")

  /**
   * Property initializers and init blocks run in source order, so this block must stay below the
   * fields the dispatcher reads; moved higher, it would see them unset.
   */
  init {
    // Finishes setting up the view through the dispatcher once the fields it reads are set.
    dispatch(arrayOf<Any?>(this), -1244752342, 1244752354, System.identityHashCode(this))
  }

    /**
     * Created and stored by the companion's createPulseAnimator. updateGuide does nothing while it
     * is null.
     */
    private var guide: GuideState? = null

    /**
     * Kotlin runs the property initializers and the init block before this body, so init runs once
     * there and again here. It sets the same paints from unchanged fields, so the second run gives
     * the same result.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // -1244752342 + 1244752354 = 12, so dispatch runs init.
        dispatchOp(arrayOf<Any?>(this), -1244752342, 1244752354, System.identityHashCode(this))
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Same second init run as the two-argument constructor, for views built with a default
        // style attribute.
        dispatchOp(arrayOf<Any?>(this), -1244752342, 1244752354, System.identityHashCode(this))
    }

    /**
     * The whole view in its own coordinates, rebuilt on every layout. drawOverlay dereferences it
     * with !! when isComplete is false, so such a draw needs an earlier onLayout.
     */
    var screenRect: Rect? = null

    private var portraitMode: Boolean = true

    fun setPortraitMode(portrait: Boolean) {
        portraitMode = portrait
    }

    // Static helpers reached through dispatchOp; each takes its arguments packed in an array.

    private var isComplete = false
    /**
     * Created on the first call of the companion's startAnimation (key sum 33). dismiss cancels
     * its set but keeps the controller.
     */
    private var animation: AnimationController? = null
    /**
     * Null until the first layout. While it is null, fitToOval leaves the canvas untransformed and
     * computeScale returns 0.9.
     */
    private var bounds2: Rect? = null
    /**
     * setShown sets this with key sum 19 and clears it with key sum 14. While it is false,
     * drawOverlay draws only what ViewGroup.onDraw draws.
     */
    private var drawEnabled = true
    /**
     * Written by setForegroundGColor together with ovalPaint's colour.
     */
    private var foregroundColor = 0


    fun setForegroundGColor(color: Int) {
        val p1 = 2 % 2
        val p2 = -2 - (statePackage + 112).inv()
        bitMaskSeed = p2 % 128
        if (p2 % 2 == 0) {
            foregroundColor = color
            ovalPaint.color = color
            ovalPaint.alpha = 10048
        } else {
            // The colour goes into ovalPaint first and alpha is set afterwards. The colour's own
            // alpha byte is therefore replaced by 255, fully opaque.
            foregroundColor = color
            ovalPaint.color = color
            ovalPaint.alpha = 255
        }
        // Requests a redraw, so the next drawOverlay strokes baseState in the new colour.
        invalidate()
    }

    fun setSurroundColor(color: Int) {
        val p6 = 2 % 2
        val p7 = statePackage
        val p8 = p7 and 125
        val p9 = (((p7 xor 125) or p8) shl 1) - ((p7.inv() and 125) or (p7 and 125.inv()))
        bitMaskSeed = p9 % 128
        if (p9 % 2 == 0) {
            // cornerPaint fills screenRect behind the overlay, so the new colour shows on the next
            // draw.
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

    private var hovalEndColor: Int = 0


    /**
     * When set, startSegmentAnimation passes this shape to a PathShape operation; when null, that
     * call does nothing.
     */
    private var activeSegment: PathShape? = null

    /**
     * setHovalEndColor applies its colour at once, together with hovalEndColor.
     */
    private val hovalPaint: Paint = Paint()



    /**
     * The face oval's bounds in this view, set on layout; bounds2 holds them in whole pixels.
     */
    private var ovalBounds: RectF? = null

    /**
     * A super call can only be made from a member of this class. The companion's drawOverlay
     * reaches ViewGroup.onDraw through this wrapper.
     */
    private fun superOnDraw(canvas: Canvas) = super.onDraw(canvas)

    /**
     * All drawing goes through the companion's drawOverlay, which draws the default content first
     * and the overlay after it.
     */
    override fun onDraw(canvas: Canvas) {
        drawOverlay(arrayOf<Any?>(this, canvas))
    }

    /**
     * View.layout sets the new frame before it calls onLayout, so width and height already hold
     * the new size when updateBounds reads them. bounds2 and screenRect are both ready for the
     * draw that follows.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        updateBounds(arrayOf<Any?>(this))
        screenRect = Rect(0, 0, r - l, b - t)
        // Every child is laid out over the whole view, whatever size it measured.
        for (i in 0 until childCount) {
            getChildAt(i).layout(0, 0, r - l, b - t)
        }
    }

    /**
     * Stores the colour and applies it to hovalPaint in the same call.
     */
    fun setHovalEndColor(color: Int) {
        hovalEndColor = color
        hovalPaint.setColor(color)
    }

    /**
     * Holds one view's guide animators. Its init builds animatorSet through key sum 4
     * (buildAnimators) and idleAnimator through key sum 6. Building the set also sets the view's
     * active flag, so creating a GuideState turns on the guide paths in drawOverlay.
     */
    class GuideState(view: FaceOverlayView) {
        /**
         * Picks what startAnimation plays: false runs idleAnimator alongside the pulse, true runs
         * the pulse alone. Case 1 sets it from the parity of a counter; case 2 returns it.
         */
        private var enabled = false
        /**
         * The fade that stopAnimation starts when the pulse has already ended. Cases 3 and 12 set
         * and return it.
         */
        private var secondaryAnimator: ValueAnimator? = null
        private val overlayView: FaceOverlayView = view
        /**
         * Built once, in init, and reused. stop (case 16) starts it, and start (case 8) ends it
         * when a shape check fails.
         */
        private val animatorSet: AnimatorSet
        private val idleAnimator: Animator

        init {
            val idleArgs = arrayOfNulls<Any>(1)
            val setArgs = arrayOfNulls<Any>(1)
            setArgs[0] = this
            // -29122969 + 29122973 = 4, so dispatchGuide runs buildAnimators and returns the set.
            animatorSet = dispatchGuide(setArgs, -29122969, 29122973, System.identityHashCode(this)) as AnimatorSet
            idleArgs[0] = this
            // 255816629 - 255816623 = 6: an animator from AnimatorFactory that redraws the view on
            // each update and once more when it ends.
            idleAnimator = dispatchGuide(idleArgs, 255816629, -255816623, System.identityHashCode(this)) as Animator
        }


        // Moved in from the guide's animator controller: its fields and the bodies of cases 4, 7,
        // 9, 11, 13, 14, 15 and the default case of dispatchGuide.
        private lateinit var primaryAnimator: ValueAnimator
        /**
         * Only startAnimation sets this to true, and it does so after assigning primaryAnimator.
         * stopAnimation returns early while it is false, so it reads the lateinit only after that
         * assignment.
         */
        private var running = false

        /**
         * 75677584 - 75677575 = 9 reaches applyState: true starts the pulse and false stops it.
         */
        fun update(enabled: Boolean) {
            dispatchGuide(arrayOf<Any?>(this, enabled), 75677584, -75677575, System.identityHashCode(this))
        }

        /**
         * Key sum 8 runs updateColorAnimation. It animates ovalPaint towards activatedColor when
         * both shape checks pass, and otherwise ends animatorSet.
         */
        fun start() {
            dispatchGuide(arrayOf<Any?>(this), 1053326438, -1053326430, System.identityHashCode(this))
        }

        /**
         * Key sum 16 runs playAnimatorSet, which starts animatorSet, the progress and alpha
         * animators built in init.
         */
        fun stop() {
            dispatchGuide(arrayOf<Any?>(this), -783340435, 783340451, System.identityHashCode(this))
        }

        /** Ends the guide's run when its animator set ends. */
        private class AnimatorEndListener(private val guide: GuideState) : AnimatorListenerAdapter() {
            /**
             * Only requests a redraw. running and the animators are left as they are.
             */
            override fun onAnimationEnd(animation: Animator) {
                guide.overlayView.invalidate()
            }
        }

        companion object {
            // Mixing counters that gate the consistency checks of the dispatch methods.
            private var guideCounter = 1
            private var guideSeed = 0

            // Routes a call to the member picked by the selector computed from the three keys.
            @JvmStatic
            fun dispatchGuide(args: Array<Any?>, selector: Int, key: Int, salt: Int): Any? {
                // The when expression equals selector + key for any salt. Worked bit by bit, the
                // five weighted terms add up to the selector bit plus the key bit, and Int
                // arithmetic wraps, so the identity holds for the full value. For start(),
                // 1053326438 + (-1053326430) = 8.
                val notKey = key.inv()
                val notSalt = salt.inv()
                val result: Any?
                when (selector * 989 + key * -987 +
                        ((notKey or notSalt or selector).inv() or (selector or key or salt).inv()) * 988 +
                        (selector or notKey) * -988 +
                        ((selector or notSalt or key).inv() or ((salt or notKey).inv() or (selector.inv() or notKey).inv())) * 988) {
                    // Sets enabled from the parity of the mixed counter; no argument decides it.
                    1 -> {
                        val guideState = args[0] as GuideState
                        val seed = guideSeed
                        val next = (seed xor 0x78) + ((seed and 0x78) shl 1) - 1
                        guideCounter = next % 128
                        if (next % 2 == 0) {
                            guideState.enabled = false
                        } else {
                            guideState.enabled = true
                        }
                        result = null
                    }
                    2 -> result = isEnabled(args)
                    3 -> result = setSecondaryAnimator(args)
                    4 -> result = buildAnimators(args)
                    // Forwards to case 14 with the given fraction and returns the fade-out
                    // animator.
                    5 -> result = animatorForFraction(args)
                    6 -> {
                        // The factory gets only a redraw callback, so the animator's range and
                        // timing come from AnimatorFactory.
                        val factoryArgs = arrayOfNulls<Any>(1)
                        val guideState = args[0] as GuideState
                        val overlayView = guideState.overlayView
                        factoryArgs[0] = { _: Any? -> overlayView.invalidate() }
                        val animator = AnimatorFactory.dispatchFactory(
                            factoryArgs, 479416060,
                            -479416055, System.currentTimeMillis().toInt()
                        ) as ValueAnimator
                        // One more redraw after the last update, so the final state is drawn.
                        animator.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                overlayView.invalidate()
                            }
                        })
                        val idle: Animator = animator
                        System.identityHashCode(guideState)
                        System.identityHashCode(guideState)
                        result = idle
                    }
                    7 -> result = startAnimation(args)
                    8 -> result = updateColorAnimation(args)
                    9 -> result = applyState(args)
                    10 -> {
                        // Builds an animator from args[1] to args[2] through the factory, with a
                        // callback that only redraws. updateColorAnimation passes ovalPaint's
                        // colour and activatedColor here.
                        val factoryArgs = arrayOfNulls<Any>(3)
                        val guideState = args[0] as GuideState
                        val fromValue = (args[1] as Number).toInt()
                        val toValue = (args[2] as Number).toInt()
                        val overlayView = guideState.overlayView
                        val function: (Int) -> Unit = { _ -> overlayView.invalidate() }
                        factoryArgs[0] = fromValue
                        factoryArgs[1] = toValue
                        factoryArgs[2] = function
                        result = AnimatorFactory.dispatchFactory(factoryArgs, 1648485112, -1648485108, fromValue) as ValueAnimator?
                        val counter = guideCounter
                        val common = counter and 0x35
                        val rest = (counter or 0x35) and common.inv()
                        val carry = -(-(common shl 1))
                        val sum = (rest and carry) + (rest or carry)
                        guideSeed = sum % 128
                        val parity = sum % 2
                    }
                    11 -> result = stopAnimation(args)
                    12 -> result = getSecondaryAnimator(args)
                    13 -> result = createUpdateAnimator(args)
                    14 -> result = createFadeOutAnimator(args)
                    15 -> result = createPulseAnimator(args)
                    16 -> result = playAnimatorSet(args)
                    17 -> {
                        val guideState = args[0] as GuideState
                        val seed = guideSeed
                        val doubled = ((seed or 0x7a) shl 1) - (seed xor 0x7a)
                        val mixed = doubled.inv() + (doubled shl 1)
                        val counter = mixed % 128
                        guideCounter = counter
                        val parity = mixed % 2
                        // Returns the idleAnimator built in init, without creating a new one.
                        result = guideState.idleAnimator
                        val shifted = ((counter xor 0x45) or (counter and 0x45)) shl 1
                        val negated = -((counter.inv() and 0x45) or (counter and 0x45.inv()))
                        val sum = ((shifted or negated) shl 1) - (shifted xor negated)
                        guideSeed = sum % 128
                        val sumParity = sum % 2
                    }
                    else -> result = createAlphaAnimator(args)
                }
                return result
            }

            private fun setSecondaryAnimator(args: Array<Any?>): Any? {
                val guideState = args[0] as GuideState
                val animator = args[1] as ValueAnimator?
                val seed = guideCounter
                val flipped = (seed and 0x2b.inv()) or (seed.inv() and 0x2b)
                val carry = (seed and 0x2b) shl 1
                val sum = ((flipped or carry) shl 1) - (carry xor flipped)
                guideSeed = sum % 128
                val parity = sum % 2
                // args[1] may be null, which clears the stored fade.
                guideState.secondaryAnimator = animator
                if (parity != 0) {
                    throw NullPointerException()
                }
                return null
            }

            private fun isEnabled(args: Array<Any?>): Any? {
                val guideState = args[0] as GuideState
                val seed = guideCounter
                val sum = (seed xor 0x2e) + ((seed and 0x2e) shl 1)
                val mixed = sum.inv() + (sum shl 1)
                guideSeed = mixed % 128
                val parity = mixed % 2
                val enabled = guideState.enabled
                if (parity != 0) {
                    throw NullPointerException()
                }
                val next = ((seed or 0x23) shl 1) - (seed xor 0x23)
                guideSeed = next % 128
                if (next % 2 != 0) {
                    val trap = 77 / 0
                    return enabled
                }
                return enabled
            }

            private fun animatorForFraction(args: Array<Any?>): Any? {
                val callArgs = arrayOfNulls<Any>(2)
                val guideState = args[0] as GuideState
                callArgs[0] = guideState
                val fraction = (args[1] as Number).toFloat()
                val seed = guideCounter
                val shifted = ((seed xor 0x1f) or (seed and 0x1f)) shl 1
                val negated = -((seed.inv() and 0x1f) or (seed and 0x1f.inv()))
                val sum = ((shifted or negated) shl 1) - (negated xor shifted)
                guideSeed = sum % 128
                val parity = sum % 2
                callArgs[1] = fraction
                // Key sum 14 reaches createFadeOutAnimator, so the result runs from the given
                // fraction down to 0 over 200 ms.
                val animator = dispatchGuide(callArgs, -242110460, 242110474, System.identityHashCode(guideState)) as ValueAnimator?
                val counter = guideCounter
                val flipped = counter xor 0x2f
                val carry = -(-((counter and 0x2f) shl 1))
                val total = ((flipped or carry) shl 1) - (carry xor flipped)
                guideSeed = total % 128
                if (total % 2 != 0) {
                    val trap = 70 / 0
                }
                return animator
            }

            private fun getSecondaryAnimator(args: Array<Any?>): Any? {
                val guideState = args[0] as GuideState
                val seed = guideSeed
                val common = seed and 0x57
                val sum = common - ((seed xor 0x57) or common).inv() - 1
                guideCounter = sum % 128
                val parity = sum % 2
                // Null until stopAnimation or setSecondaryAnimator stores one.
                val animator = guideState.secondaryAnimator
                if (parity == 0) {
                    throw NullPointerException()
                }
                return animator
            }

            private fun playAnimatorSet(args: Array<Any?>): Any? {
                val guideState = args[0] as GuideState
                val seed = guideSeed
                val diff = seed xor 0x21
                val doubled = ((seed and 0x21) or diff) shl 1
                val negated = -diff
                val sum = (doubled and negated) + (doubled or negated)
                guideCounter = sum % 128
                val parity = sum % 2
                // Starts the set from init: the progress animator and the 0-to-255 alpha animator
                // together. AnimatorEndListener redraws when both finish.
                guideState.animatorSet.start()
                val counter = guideCounter
                val common = counter and 0x39
                val rest = (counter or 0x39) and common.inv()
                val carry = common shl 1
                val total = (rest and carry) + (rest or carry)
                guideSeed = total % 128
                if (total % 2 != 0) {
                    throw NullPointerException()
                }
                return null
            }

            private fun updateColorAnimation(args: Array<Any?>): Any? {
                val guideState = args[0] as GuideState
                val start = guideSeed + 67
                guideCounter = start % 128
                if (start % 2 == 0) {
                    val flagArgs = arrayOfNulls<Any>(1)
                    flagArgs[0] = FaceOverlayView.dispatchOp(
                        arrayOf<Any?>(guideState.overlayView),
                        2122997836, -2122997828, System.currentTimeMillis().toInt()
                    ) as PathShape?
                    PathShape.dispatchFlag(flagArgs, -2045045541, 2045045544, System.identityHashCode(flagArgs[0])) as Boolean
                    throw NullPointerException()
                }
                val flagArgs = arrayOfNulls<Any>(1)
                // Key sum 8 fetches the view's center shape, which is tested first. Key sum 21,
                // below, fetches currentState, which is tested second.
                flagArgs[0] = FaceOverlayView.dispatchOp(
                    arrayOf<Any?>(guideState.overlayView),
                    2122997836, -2122997828, System.currentTimeMillis().toInt()
                ) as PathShape?
                if (PathShape.dispatchFlag(flagArgs, -2045045541, 2045045544, System.identityHashCode(flagArgs[0])) as Boolean) {
                    val otherFlagArgs = arrayOfNulls<Any>(1)
                    otherFlagArgs[0] = FaceOverlayView.dispatchOp(
                        arrayOf<Any?>(guideState.overlayView),
                        -562586162, 562586183, System.currentTimeMillis().toInt()
                    ) as PathShape?
                    if (PathShape.dispatchFlag(otherFlagArgs, -2045045541, 2045045544, System.identityHashCode(otherFlagArgs[0])) as Boolean) {
                        val counter = guideCounter
                        val shifted = ((counter xor 0x2b) or (counter and 0x2b)) shl 1
                        val negated = -((counter.inv() and 0x2b) or (counter and 0x2b.inv()))
                        val sum = (shifted and negated) + (negated or shifted)
                        guideSeed = sum % 128
                        val parity = sum % 2
                        val animatorArgs = arrayOfNulls<Any>(3)
                        // Key sum 20 returns ovalPaint, whose current colour is the start value.
                        // Key sum 24 returns activatedColor, the end value.
                        val color = (FaceOverlayView.dispatchOp(
                            arrayOf<Any?>(guideState.overlayView), 1416654798, -1416654778,
                            System.currentTimeMillis().toInt()
                        ) as Paint).color
                        val targetArgs = arrayOf<Any?>(guideState.overlayView)
                        animatorArgs[0] = guideState
                        val targetColor = FaceOverlayView.dispatchOp(targetArgs, 387121380, -387121356, System.currentTimeMillis().toInt()) as Int
                        animatorArgs[1] = color
                        animatorArgs[2] = targetColor
                        (dispatchGuide(animatorArgs, 693267493, -693267483, color) as ValueAnimator).start()
                        val seed = guideSeed
                        val next = (seed and 0x72) + (seed or 0x72) - 1
                        guideCounter = next % 128
                        if (next % 2 == 0) {
                            throw NullPointerException()
                        }
                        return null
                    }
                }
                // end() moves the set's animators to their end values and fires the end listeners,
                // so AnimatorEndListener redraws.
                guideState.animatorSet.end()
                val seed = guideSeed
                val next = -2 - ((seed and 0x7e) + (seed or 0x7e)).inv()
                guideCounter = next % 128
                val parity = next % 2
                return null
            }

            /** Creates and starts the animations.  */
            private fun startAnimation(args: Array<Any?>): Any? {
                val guide = args[0] as GuideState
                // Key sum 15 runs createPulseAnimator: 0 to 0.3 over 2 s, which starts its own 200
                // ms fade when it ends.
                guide.primaryAnimator = dispatchGuide(arrayOf(guide), -1445838874, 1445838889, System.identityHashCode(guide)) as ValueAnimator
                // A new set on each call. animatorSet from init is not used here and this set is
                // not kept, so only primaryAnimator can be cancelled later.
                val set = AnimatorSet()
                // With enabled false, the idle animator runs alongside the pulse; with true, the
                // pulse runs alone.
                if (!guide.enabled) {
                    set.play(guide.idleAnimator).with(guide.primaryAnimator)
                } else {
                    set.play(guide.primaryAnimator)
                }
                set.start()
                // Marks a run in progress so that stopAnimation acts on it.
                guide.running = true
                return null
            }

            /** External signal to stop whatever animation is currently running.  */
            private fun stopAnimation(args: Array<Any?>): Any? {
                val guide = args[0] as GuideState
                // A stop before any start, or a second stop after one, returns here.
                if (!guide.running) {
                    return null
                }
                guide.running = false

                if (!guide.primaryAnimator.isRunning) {
                    // The pulse has already ended, so a fade from 0.3 (key sum 14) is started and
                    // kept in secondaryAnimator.
                    guide.secondaryAnimator = dispatchGuide(arrayOf(guide, ANIM_HIGHLIGHT_ALPHA), -242110460, 242110474, System.identityHashCode(guide)) as ValueAnimator?
                    guide.secondaryAnimator?.start()
                } else {
                    // Cancelling a running ValueAnimator also sends onAnimationEnd, so the pulse's
                    // listener starts a fade from the last value reached. One second into the
                    // linear 2 s pulse, that value is 0.15.
                    guide.primaryAnimator.cancel()
                }
                return null
            }

            /** Runs one of two animation steps, chosen by active. */
            private fun applyState(args: Array<Any?>): Any? {
                val guide = args[0] as GuideState
                val active = args[1] as Boolean
                // true takes key sum 7, startAnimation; false takes 11, stopAnimation.
                if (active) {
                    dispatchGuide(arrayOf(guide), -845472731, 845472738, System.identityHashCode(guide))
                    return null
                }
                dispatchGuide(arrayOf(guide), 625819818, -625819807, System.identityHashCode(guide))
                return null
            }

            /** Builds the animator set for the next animation run.  */
            private fun buildAnimators(args: Array<Any?>): Any? {
                val guide = args[0] as GuideState
                // Key sum 13 returns the progress animator from createUpdateAnimator.
                val firstAnimator = dispatchGuide(arrayOf(guide), 1273515746, -1273515733, System.identityHashCode(guide)) as ValueAnimator?
                val secondAnimator = dispatchGuide(arrayOf(guide), -697379668, 697379668, System.identityHashCode(guide)) as ValueAnimator?

                val animatorSet = AnimatorSet()
                // The second key pair sums to 0, which falls to the else case,
                // createAlphaAnimator. The two animators play together.
                animatorSet.play(firstAnimator)
                    .with(secondAnimator)

                // An AnimatorSet ends when its longest child ends, so the redraw comes after both
                // have finished.
                animatorSet.addListener(AnimatorEndListener(guide))

                // Key sum 37 is setActive with true. Since this runs in GuideState's init,
                // constructing a guide already shows the active guide paths.
                FaceOverlayView.dispatchOp(arrayOf(guide.overlayView, true), -2112489107, 2112489144, System.currentTimeMillis().toInt())
                return animatorSet
            }

            /**
             * Animates from 0 to 0.3 over two seconds and fades out from the last value reached once it ends.
             */
            private fun createPulseAnimator(args: Array<Any?>): Any? {
                val guide = args[0] as GuideState
                // Captured separately for each animator, so each pulse fades out from its own last
                // value. If it never updated, the fade starts from 0.
                var lastValue = 0f
                val animator = AnimatorFactory.createFloatAnimator(0.0f, ANIM_HIGHLIGHT_ALPHA, 2000L) { value ->
                    lastValue = value
                    guide.overlayView.invalidate()
                }
                // Linear, so the value is 0.3 times the elapsed share of 2 s: 0.5 s in gives
                // 0.075.
                animator.interpolator = LinearInterpolator()
                // On end, including the end sent after a cancel, a 200 ms fade from lastValue is
                // built through key sum 14 and started; it is not stored.
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        (dispatchGuide(arrayOf(guide, lastValue), -242110460, 242110474, System.identityHashCode(guide)) as ValueAnimator).start()
                    }
                })
                return animator
            }

            private fun createFadeOutAnimator(args: Array<Any?>): Any? {
                val guide = args[0] as GuideState
                val from = (args[1] as Number).toFloat()
                // args[1] is the start value. The end value is always 0 and the duration always
                // 200 ms.
                return AnimatorFactory.createFloatAnimator(from, 0.0f, 200L) { guide.overlayView.invalidate() }
            }

            private fun createUpdateAnimator(args: Array<Any?>): Any? {
                val guide = args[0] as GuideState
                // Only the redraw callback is passed; the range and timing come from
                // AnimatorFactory.
                return AnimatorFactory.createProgressAnimator { guide.overlayView.invalidate() }
            }

            private fun createAlphaAnimator(args: Array<Any?>): Any? {
                val guide = args[0] as GuideState
                // Runs 0 to 255 over 2000 ms. The two trailing 2s go to the factory as they are.
                return AnimatorFactory.createRepeatingFloatAnimator(0.0f, 255.0f, 2000L, 2, 2) { guide.overlayView.invalidate() }
            }

        }
    }

    /**
     * Holds at most one AnimatorSet for its owner view. startLoop builds and starts one only when
     * none is held, reset cancels it but keeps it, and clearAnimatorSet drops it so the next
     * startLoop builds a new one.
     */
    class AnimationController(private val owner: FaceOverlayView) {
        private var animatorSet: AnimatorSet? = null

        fun reset() {
            // Cancelling an AnimatorSet also fires onAnimationEnd, so the AnimationEndListener
            // that startLoop added runs.
            animatorSet?.cancel()
        }

        /**
         * Values run from 1.0 to 2.0 on an accelerating curve, so onAnimationFrame receives scale
         * factors that grow slowly at first. action goes to AnimationStartListener.
         */
        private fun createTimedAnimator(action: () -> Unit, durationMs: Long): ValueAnimator =
            ValueAnimator.ofFloat(1.0f, 2.0f).setDuration(durationMs).apply {
                interpolator = AccelerateInterpolator()
                addListener(AnimationStartListener(action, owner))
                val target = owner
                addUpdateListener { onAnimationFrame(target, it) }
            }

        /**
         * Key sum 4 returns the 200 ms status colour animator.
         */
        private fun createValueAnimator(): ValueAnimator =
            dispatchAnimation(arrayOf<Any?>(this), -989264765, 989264769,
                System.identityHashCode(this)) as ValueAnimator

        /**
         * Key sum 6 reaches createPulseAndFadeAnimatorSet.
         */
        private fun createAnimatorSet(action: () -> Unit, durationMs: Long, delayMs: Long): AnimatorSet =
            dispatchAnimation(arrayOf<Any?>(this, action, durationMs, delayMs), -1447932361, 1447932367,
                System.identityHashCode(this)) as AnimatorSet

        /**
         * Key sum 5 reaches startLoop with the arguments in this order. breatheDelay therefore
         * becomes the loop's duration and breatheDuration its start delay.
         */
        fun runAnimation(action: () -> Unit, listener: Runnable?,
            breatheDelay: Int, breatheDuration: Int) {
            dispatchAnimation(arrayOf<Any?>(this, action, listener, breatheDelay, breatheDuration),
                -258308732, 258308737, breatheDelay)
        }


        // The colour the shapes are drawn in and the one the current state calls for.
        private var currentColor: Int = owner.ovalPaint.color
        /**
         * Both colours are read once, when the controller is built. statusChangeAnimator writes
         * each frame's colour back into currentColor, so a later colour change starts where the
         * last one stopped.
         */
        private var stateColor: Int = owner.activatedColor

        /**
         * Build and start the animator set unless one already exists; onEnd runs once the set ends.
         */
        private fun startLoop(onStart: () -> Unit, onEnd: Runnable?, duration: Int, startupDelay: Int) {
            // Any held set, even one that reset has cancelled, blocks a rebuild until
            // clearAnimatorSet runs.
            if (animatorSet == null) {
                animatorSet = createAnimatorSet(onStart, duration.toLong(), startupDelay.toLong())
                onEnd?.let {
                    // onEnd is attached only to a newly built set. A call that finds a set already
                    // held ignores its onEnd.
                    animatorSet?.addListener(AnimationEndListener(this, it))
                }
                animatorSet?.start()
            }
        }

        /**
         * Play the color change first, then the loop and fade-in animations together, after startupDelay.
         */
        private fun createPulseAndFadeAnimatorSet(onStart: () -> Unit, duration: Long, startupDelay: Long): AnimatorSet {
            // The 200 ms colour change comes first, then the scale loop and the view fade run side
            // by side. With startupDelay 500, the loop starts 700 ms after the set starts.
            val colorAnimator = createValueAnimator()
            val loopAnimator = createTimedAnimator(onStart, duration)
            // Key sum 5 runs createAnimator2, which takes the view's own opacity from 1 to 0 and
            // passes the same duration to the factory.
            val fadeAnimator = FaceOverlayView.dispatch(arrayOf<Any?>(owner, duration), 1515901556, -1515901551,
                System.identityHashCode(owner)) as ValueAnimator
            return AnimatorSet().apply {
                startDelay = startupDelay
                play(colorAnimator).before(loopAnimator)
                play(loopAnimator).with(fadeAnimator)
            }
        }

        /**
         * Create a `ValueAnimator` that is used to change the color of the things drawn
         * to match the correct state.
         */
        private fun statusChangeAnimator() = ValueAnimator.ofObject(
            ArgbEvaluator(),
            currentColor,
            stateColor
        ).setDuration(200L).apply {
            // ArgbEvaluator blends each channel separately. Writing the blend into ovalPaint means
            // the next draw strokes baseState in it.
            addUpdateListener { animation ->
                currentColor = animation.animatedValue as Int
                owner.ovalPaint.color = currentColor
                owner.invalidate()
            }
        }

        /**
         * Drops the reference without cancelling, so a running set plays on but reset can no
         * longer reach it.
         */
        fun clearAnimatorSet() {
            animatorSet = null
        }

        companion object {
            /**
             * Key sums: 4 the colour change animator, 5 runAnimation, 6 the animator set,
             * 7 lets the next runAnimation build a new set.
             */
            @JvmStatic
            @Suppress("UNCHECKED_CAST")
            fun dispatchAnimation(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? {
                val controller = args[0] as AnimationController
                // Key sums 4, 5 and 6 have their own cases; any other sum clears the held set.
                return when (a + b) {
                    4 -> controller.statusChangeAnimator()
                    5 -> controller.startLoop(args[1] as () -> Unit, args[2] as Runnable?,
                        (args[3] as Number).toInt(), (args[4] as Number).toInt())
                    6 -> controller.createPulseAndFadeAnimatorSet(args[1] as () -> Unit,
                        (args[2] as Number).toLong(), (args[3] as Number).toLong())
                    else -> controller.clearAnimatorSet()
                }
            }

            @JvmStatic
            fun startAnimation(controller: AnimationController) {
                // -1112298140 + 1112298147 = 7 lands on clearAnimatorSet. It lets the next
                // runAnimation build a new set but starts nothing itself.
                dispatchAnimation(arrayOf<Any?>(controller), -1112298140, 1112298147,
                    System.currentTimeMillis().toInt())
            }

            // Forwards an integer animation value to the owner view.
            private fun onAnimationUpdate(owner: FaceOverlayView, animation: ValueAnimator) {
                // Non-int values are ignored. An int goes through key sum 31 (updateSelection) and
                // then 22 (setAlphaColor), which replaces the view's int colour field and redraws.
                val value = animation.animatedValue as? Int ?: return
                FaceOverlayView.dispatch(arrayOf<Any?>(owner, value), 1973488190, -1973488159, value)
            }

            // Offsets the shape by half of the size lost to scaling, applies the scale and redraws.
            private fun onAnimationFrame(owner: FaceOverlayView, animation: ValueAnimator) {
                // A frame whose value is not a Float is skipped.
                val fraction = animation.animatedValue as? Float ?: return

                // Key sum 9 returns baseState. The second lookup below returns the same shape.
                val shape = FaceOverlayView.dispatch(arrayOf<Any?>(owner), 1535822710, -1535822701,
                    System.currentTimeMillis().toInt()) as PathShape
                // The offsets are (300 - 300f)/2 and (400 - 400f)/2. At f = 1.5 they are -75 and
                // -100; at f = 2 they are -150 and -200.
                PathShape.dispatch(
                    arrayOf<Any?>(shape, (300.0f - fraction * 300.0f) / 2.0f, (400.0f - fraction * 400.0f) / 2.0f),
                    -2061415868, 2061415870, System.identityHashCode(shape))

                val scaledShape = FaceOverlayView.dispatch(arrayOf<Any?>(owner), 1535822710, -1535822701,
                    System.currentTimeMillis().toInt()) as PathShape
                PathShape.dispatch(arrayOf<Any?>(scaledShape, fraction), 370989765, -370989765,
                    System.identityHashCode(scaledShape))

                owner.invalidate()
            }
        }
    }

    companion object {
        // Counters for generated branch checks
        private var branchCounter: Int = 1
        private var branchState: Int = 0

        init {
            val sum = branchCounter + 0x15
            branchState = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }


    @JvmStatic
    private fun gridPaintOf(args: Array<Any?>): Any? {
      val view = args[0] as FaceOverlayView
      return view.gridPaint
    }

    @JvmStatic
    private fun activatedColorOf(args: Array<Any?>): Any? {
      val view = args[0] as FaceOverlayView
      return view.activatedColor
    }

    /**
     * Sets hasFace. From then on, drawOverlay strokes the oval before clearing the window.
     */
    @JvmStatic
    private fun markInvalidated(args: Array<Any?>): Any? {
      val view = args[0] as FaceOverlayView
      view.hasFace = true
      return null
    }

    /**
     * Forwards the int through key sum 22 (-1478015800 + 1478015822), setAlphaColor.
     */
    @JvmStatic
    private fun updateSelection(args: Array<Any?>): Any? {
      val view = args[0] as FaceOverlayView
      val at = (args[1] as Number).toInt()
      dispatch(arrayOf<Any?>(view, at), -1478015800, 1478015822, at)
      return null
    }

    @JvmStatic
    private fun setActive(args: Array<Any?>): Any? {
      val view = args[0] as FaceOverlayView
      view.active = args[1] as Boolean
      return null
    }

    @JvmStatic
    private fun alphaOf(args: Array<Any?>): Any? {
      val view = args[0] as FaceOverlayView
      return view.alpha
    }

    @JvmStatic
    private fun setClipPath(args: Array<Any?>): Any? {
      val view = args[0] as FaceOverlayView
      // Keeps the caller's Path object itself, so later edits the caller makes to that Path show
      // on the next draw.
      view.outerPath = args[1] as Path
      return null
    }

    @JvmStatic
    private fun currentStateOf(args: Array<Any?>): Any? {
      val view = args[0] as FaceOverlayView
      return view.currentState
    }

    @JvmStatic
    private fun baseStateOf(args: Array<Any?>): Any? {
      val view = args[0] as FaceOverlayView
      return view.baseState
    }

    @JvmStatic
    private fun borderPaintOf(args: Array<Any?>): Any? {
      val view = args[0] as FaceOverlayView
      return view.borderPaint
    }

    @JvmStatic
    private fun createAnimator(args: Array<Any?>): Any? {
      val view = args[0] as FaceOverlayView
      val duration = (args[1] as Number).toLong()
      // Same as key sum 5, createAnimator2. The animator is returned for the caller to start.
      return dispatch(arrayOf<Any?>(view, duration), 1515901556, -1515901551,
        System.identityHashCode(view)) as ValueAnimator?
    }

    @JvmStatic
    private fun ovalPaintOf(args: Array<Any?>): Any? {
      val view = args[0] as FaceOverlayView
      return view.ovalPaint
    }


        @JvmStatic
        private fun init(os: Array<Any?>): Any? {
            val view = os[0] as FaceOverlayView
            // Resets the view's own opacity, which createAnimator2 animates down to 0.
            view.setAlpha(1.0f)
            // A ViewGroup skips onDraw by default. Clearing willNotDraw lets drawOverlay run.
            view.setWillNotDraw(false)

            // Key sum 36 runs configureGuidePaints; the next line's key sum 1 runs
            // configureStrokePaint for ovalPaint.
            dispatchOp(arrayOf<Any?>(view), 1385297367, -1385297331, System.identityHashCode(view))
            dispatchOp(arrayOf<Any?>(view), 2047266133, -2047266132, System.identityHashCode(view))

            // Key sum 6 runs applyStrokeStyle, giving gridPaint and borderPaint round 6 px strokes
            // in primaryColor and errorColor.
            dispatchOp(arrayOf<Any?>(view.gridPaint, view.primaryColor), -1597050012, 1597050018, view.primaryColor)
            dispatchOp(arrayOf<Any?>(view.borderPaint, view.errorColor), -1597050012, 1597050018, view.errorColor)

            // Key sum 28 runs colorToHsv, which fills dashIntervals and angles with the two
            // colours' hue, saturation and value.
            dispatchOp(arrayOf<Any?>(view.primaryColor, view.dashIntervals), 169438649, -169438621, view.primaryColor)
            dispatchOp(arrayOf<Any?>(view.errorColor, view.angles), 169438649, -169438621, view.errorColor)

            // Both fields therefore start at hues, which Color.colorToHSV gives in degrees from 0
            // up to 360.
            view.animatedWidth = view.dashIntervals.first()
            view.animatedHeight = view.angles.first()

            view.clearPaint.apply {
                style = Paint.Style.FILL
                isAntiAlias = true
                color = Color.TRANSPARENT
                // CLEAR sets the pixels it covers to transparent. That is how innerPath cuts the
                // window through the dim fill.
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
                // A 6 px stroke with square caps; applyStrokeStyle uses round caps instead.
                strokeWidth = 6f
                strokeCap = Paint.Cap.SQUARE
                isAntiAlias = true
                // view.alpha is the int colour field, -1 at this point, so the oval starts opaque
                // white.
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
                // A translucent white, round-capped stroke.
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
                // endColor is copied here; later changes to the field do not reach glowPaint.
                color = view.endColor
            }
            return null
        }

        @JvmStatic
        private fun createScaleAnimator(os: Array<Any?>): Any? {
            val view = os[0] as FaceOverlayView
            val startScale = (os[1] as Number).toFloat()
            val endScale = (os[2] as Number).toFloat()
            val durationMs = (os[3] as Number).toLong()

            // dashIntervals holds primaryColor's HSV, so dash0 is its hue and dash1 its
            // saturation. At factor 0.5, animatedWidth is the hue minus 25 and animatedHeight the
            // saturation plus 25.
            val onUpdate: (Float) -> Unit = { factor ->
                val dash0 = view.dashIntervals.firstOrNull() ?: 0f
                val dash1 = view.dashIntervals.getOrElse(1) { 0f }

                view.animatedWidth = dash0.minus(50f * factor)
                view.animatedHeight = dash1.plus(50f * factor)

                view.invalidate()
            }

            // Passes start, end, duration and callback to AnimatorFactory in that order and
            // returns the animator it gives back.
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
            // Building the guide sets the view's active flag. Any earlier guide is replaced
            // without being stopped.
            val guide = GuideState(view)
            view.guide = guide
            // Uses stop()'s keys, sum 16, which starts the new guide's animatorSet.
            GuideState.dispatchGuide(arrayOf<Any?>(guide), -783340435, 783340451, System.identityHashCode(guide))
            return null
        }

        @JvmStatic
        private fun updateGuide(os: Array<Any?>): Any? {
            val view = os[0] as FaceOverlayView
            val guide = view.guide
            if (guide != null) {
                // Uses start()'s keys, sum 8, which runs updateColorAnimation.
                GuideState.dispatchGuide(arrayOf<Any?>(guide), 1053326438, -1053326430, System.identityHashCode(guide))
            }
            return null
        }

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
            statePackage = i2 % 128
            val i3 = i2 % 2
            // The controller is created and its loop started only on the first call. Later calls,
            // even after dismiss, start no new loop.
            if (view.animation == null) {
                val os1 = arrayOfNulls<Any>(5)
                view.animation = AnimationController(view)
                os1[0] = view.animation
                os1[1] = function
                os1[2] = runnable
                val i4 = statePackage
                val i5 = (((i4 xor 71) or (i4 and 71)) shl 1) - (-((i4.inv() and 71) or (i4 and 71.inv()))).inv() - 1
                bitMaskSeed = i5 % 128
                val i6 = i5 % 2
                os1[3] = intValue
                os1[4] = intValue1
                // Key sum 5 reaches startLoop: os[3] becomes its duration and os[4] its start
                // delay.
                AnimationController.dispatchAnimation(os1, -258308732, 258308737, intValue)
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
            // Changes the given Paint in place. init calls this for gridPaint and borderPaint.
            sparked.setStyle(Paint.Style.STROKE)
            sparked.setStrokeWidth(6f)
            sparked.setStrokeCap(Paint.Cap.ROUND)
            sparked.setAntiAlias(true)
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
                view.superOnDraw(canvas)
                val flag = view.drawEnabled
                val i4 = 54 / 0
                enabled = flag
            } else {
                // ViewGroup draws its children after onDraw returns, so any child view is painted
                // over this overlay.
                view.superOnDraw(canvas)
                enabled = view.drawEnabled
            }
            // When drawEnabled is false, the canvas stays as superOnDraw left it.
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
                canvas.save()
                // Key sum 34 runs fitToOval, which maps the 300 by 400 outline space onto bounds2
                // until the matching restore.
                dispatchOp(arrayOf<Any?>(canvas, view.bounds, view.bounds2), 297779520, -297779486, System.currentTimeMillis().toInt())
                // isComplete (setReady, key sum 15) draws only the window and the oval, with no
                // dim fill and no guides.
                if (view.isComplete) {
                    // The window is cleared first and the oval stroked after, so the whole stroke
                    // shows over the cleared area.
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
                    // Drops the fit transform so the dim fill covers screenRect in view
                    // coordinates, then applies the transform again.
                    canvas.restore()
                    canvas.save()
                    canvas.drawRect(view.screenRect!!, view.cornerPaint)
                    dispatchOp(arrayOf<Any?>(canvas, view.bounds, view.bounds2), 297779520, -297779486, System.currentTimeMillis().toInt())
                    // The double negation means this runs when active is true.
                    if (!(!view.active)) {
                        val hint = bitMaskSeed
                        val hint2 = (((hint xor 109) or (hint and 109)) shl 1) - ((hint.inv() and 109) or (hint and 109.inv()))
                        statePackage = hint2 % 128
                        val hint3 = hint2 % 2
                        val os1 = arrayOfNulls<Any>(1)
                        os1[0] = view.currentState
                        // Both guides are drawn in outline space: currentState in gridPaint
                        // (primaryColor) and center in borderPaint (errorColor).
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
                    // Without hasFace, the window is cleared and the oval stroked over it. With
                    // hasFace, the oval is stroked first and the clear then erases the part of the
                    // stroke that lies inside innerPath.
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
                // outerPath is stroked last in both branches, still in outline space.
                canvas.drawPath(view.outerPath, view.glowPaint)
                // Balances the save made before the last fit in either branch, so the canvas
                // returns to its state before the overlay.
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

        private fun getAppBarOffset(os: Array<Any?>): Any? {
            val overlay = os[0] as FaceOverlayView
            return overlay.run {
                // App bar size in px, plus 6 dp in px, plus the status bar height (key sum 26). At
                // density 3 with a 168 px bar and a 72 px status bar, that is 168 + 18 + 72 = 258.
                // The result is a Float because the middle term is one.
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

                // getIdentifier returns 0 when the name is not found, hence the > 0 test. The
                // height is in pixels.
                if (resId > 0) resources.getDimensionPixelSize(resId)
                else 0
            }
        }

        private fun computeScale(os: Array<Any?>): Any? {
            val overlay = os[0] as FaceOverlayView
            return overlay.run {
                // Before the first layout, bounds2 is null and 0.9 is returned.
                val rect = bounds2 ?: return 0.9f
                // In landscape the oval's height is divided by the view's height, otherwise its
                // width by the view's width. Example: 810 / 1080 = 0.75.
                if (width > height) rect.height().toFloat() / height
                else rect.width().toFloat() / width
            }
        }

        private fun createAnimator2(os: Array<Any?>): Any? {
            val overlay = os[0] as FaceOverlayView
            val duration = (os[1] as Number).toLong()
            val listener: (Float) -> Unit = {
                overlay.run {
                    // This is View's opacity, not the int colour field. Taking it from 1 to 0
                    // fades the whole view, children included.
                    setAlpha(it)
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
                // RectUtils builds the oval rect from the view's width and height. ovalBounds is
                // replaced on every layout.
                ovalBounds = RectUtils.dispatchRectOp(
                    arrayOf<Any?>(width, height),
                    -798719017,
                    798719024,
                    width,
                ) as RectF?

                if (initialized) {
                    // Key sum 39 runs getAppBarOffset, so the oval is compared against the whole
                    // bar offset, not the status bar height alone.
                    val statusBarHeight = dispatchOp(
                        arrayOf<Any?>(overlay),
                        1239133149,
                        -1239133110,
                        System.identityHashCode(overlay),
                    ) as Float

                    // The rect is passed on with the overlap only when its top lies above the
                    // offset. Top 100 with offset 258 passes 158.
                    if (ovalBounds!!.top < statusBarHeight) {
                        ovalBounds = RectUtils.dispatchRectOp(
                            arrayOf<Any?>(ovalBounds!!, statusBarHeight - ovalBounds!!.top),
                            962775251,
                            -962775251,
                            System.currentTimeMillis().toInt(),
                        ) as RectF?
                    }
                }

                // toInt truncates, so an edge at 10.9 becomes 10.
                bounds2 = Rect(ovalBounds!!.left.toInt(), ovalBounds!!.top.toInt(), ovalBounds!!.right.toInt(), ovalBounds!!.bottom.toInt())
                null
            }
        }

        private fun startSegmentAnimation(os: Array<Any?>): Any? {
            val overlay = os[0] as FaceOverlayView
            return overlay.run {
                // A null activeSegment skips the call; the method returns null either way.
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

        /**
         * The view's dispatcher: picks the member by the sum of the two keys.
         */
        @JvmStatic
        fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? =
            when (a + b) {
                // Only the sum of the two keys matters, added with Int wrap-around: 2047266133 +
                // (-2047266132) = 1. Sums with no case here, such as 0, 4 or 11, fall to alphaOf.
                1 -> configureStrokePaint(args)
                2 -> setAlphaFactor(args)
                3 -> setClipPath(args)
                5 -> createAnimator2(args)
                6 -> applyStrokeStyle(args)
                7 -> dismiss(args)
                8 -> centerOf(args)
                9 -> baseStateOf(args)
                10 -> computeScale(args)
                12 -> init(args)
                13 -> borderPaintOf(args)
                14 -> setShown(args, false)
                15 -> setReady(args)
                19 -> setShown(args, true)
                20 -> ovalPaintOf(args)
                21 -> currentStateOf(args)
                22 -> setAlphaColor(args)
                24 -> activatedColorOf(args)
                26 -> getStatusBarHeight(args)
                28 -> colorToHsv(args)
                29 -> markInvalidated(args)
                30 -> gridPaintOf(args)
                31 -> updateSelection(args)
                32 -> flash(args)
                33 -> startAnimation(args)
                34 -> fitToOval(args)
                36 -> configureGuidePaints(args)
                37 -> setActive(args)
                39 -> getAppBarOffset(args)
                else -> alphaOf(args)
            }

        @JvmStatic
        fun dispatchOp(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? = dispatch(args, a, b, seed)

        private fun centerOf(args: Array<Any?>): Any? = (args[0] as FaceOverlayView).center

        private fun setAlphaFactor(args: Array<Any?>): Any? {
            val view = args[0] as FaceOverlayView
            view.alphaFactor = (args[1] as Number).toFloat()
            view.invalidate()
            return null
        }

        private fun setAlphaColor(args: Array<Any?>): Any? {
            val view = args[0] as FaceOverlayView
            // Stores the int and redraws; ovalPaint is not changed here.
            view.alpha = (args[1] as Number).toInt()
            view.invalidate()
            return null
        }

        // Arguments: colour and a FloatArray of three that receives its hue, saturation and value.
        private fun colorToHsv(args: Array<Any?>): Any? {
            // The array needs at least three slots, as dashIntervals and angles have.
            Color.colorToHSV((args[0] as Number).toInt(), args[1] as FloatArray)
            return null
        }

        private fun setShown(args: Array<Any?>, shown: Boolean): Any? {
            val view = args[0] as FaceOverlayView
            view.drawEnabled = shown
            view.invalidate()
            return null
        }

        private fun setReady(args: Array<Any?>): Any? {
            val view = args[0] as FaceOverlayView
            view.isComplete = args[1] as Boolean
            view.invalidate()
            return null
        }

        private fun dismiss(args: Array<Any?>): Any? {
            val view = args[0] as FaceOverlayView
            // reset cancels the set but keeps it, so a later startLoop finds it held and builds
            // nothing.
            view.animation?.reset()
            view.invalidate()
            return null
        }

        // Arguments: view, target alpha factor and duration in ms.
        private fun flash(args: Array<Any?>): Any? {
            val view = args[0] as FaceOverlayView
            val target = (args[1] as Number).toFloat()
            val duration = (args[2] as Number).toLong()
            // Starts from alphaFactor's current value, so a second call picks up from wherever the
            // first had reached. The animator is not stored and cannot be cancelled from here.
            val onUpdate: (Float) -> Unit = {
                view.alphaFactor = it
                view.invalidate()
            }
            (AnimatorFactory.dispatchOp(arrayOf<Any?>(view.alphaFactor, target, duration, onUpdate), 0, 0,
                System.currentTimeMillis().toInt()) as ValueAnimator).start()
            return null
        }

        // Arguments: canvas, the outline's bounds and the oval's bounds in the view: maps the
        // 300 by 400 outline onto the oval.
        private fun fitToOval(args: Array<Any?>): Any? {
            val canvas = args[0] as Canvas
            val outline = args[1] as Rect
            // With no oval yet (bounds2 null), the canvas is left untransformed.
            val oval = args[2] as Rect? ?: return null
            // Translate, then scale. With bounds2 (90, 300, 990, 1500), outline point (0, 0) lands
            // at (90, 300) and (300, 400) at (990, 1500), a scale of 3 by 3.
            canvas.translate(oval.left.toFloat(), oval.top.toFloat())
            canvas.scale(oval.width().toFloat() / outline.width(), oval.height().toFloat() / outline.height())
            return null
        }

        // Mixing counters that gate the consistency checks of the dispatch methods.
        private var overlayCounter = 1
        private var overlaySeed = 0

        /**
         * The peak of the pulse, and the starting value of the fade that stopAnimation starts when
         * the pulse has already ended.
         */
        private const val ANIM_HIGHLIGHT_ALPHA = 0.3f
    }
}
