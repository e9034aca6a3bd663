package com.jallelor.sdk.animation

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.view.ViewGroup

/**
 * View group holding the shape states, paths and paints of the face overlay.
 */
class FaceOverlayView(context: Context) : ViewGroup(context) {

  // Accessors reached through the dispatcher with their arguments packed in an array.
  companion object {

    @JvmStatic
    private fun gridPaintOf(args: Array<Any?>): Any? {
      // Each accessor expects the view at index 0; another type throws ClassCastException.
      val view = args[0] as FaceOverlayView
      return view.gridPaint
    }

    @JvmStatic
    private fun activatedColorOf(args: Array<Any?>): Any? {
      val view = args[0] as FaceOverlayView
      return view.activatedColor
    }

    @JvmStatic
    private fun markInvalidated(args: Array<Any?>): Any? {
      val view = args[0] as FaceOverlayView
      // This accessor only ever sets hasFace to true and never clears it.
      view.hasFace = true
      return null
    }

    @JvmStatic
    private fun updateSelection(args: Array<Any?>): Any? {
      val view = args[0] as FaceOverlayView
      // Any boxed number is accepted; toInt truncates fractions toward zero, so 2.9 becomes 2.
      val at = (args[1] as Number).toInt()
      dispatch(arrayOf<Any?>(view, at), -1478015800, 1478015822, at)
      return null
    }

    @JvmStatic
    private fun setActive(args: Array<Any?>): Any? {
      val view = args[0] as FaceOverlayView
      // A null or non-Boolean second argument throws here instead of leaving active unchanged.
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
      // A null result passes through, but a non-animator result throws ClassCastException.
      return dispatch(arrayOf<Any?>(view, duration), 1515901556, -1515901551,
        System.identityHashCode(view)) as ValueAnimator?
    }

    @JvmStatic
    private fun ovalPaintOf(args: Array<Any?>): Any? {
      val view = args[0] as FaceOverlayView
      return view.ovalPaint
    }
  }

  private var hasFace = false
  private var active = false

  private var baseState = PathShape()
  private var currentState = PathShape().also {
    PathShape.dispatch(arrayOf<Any?>(it, 0.0f, -6.0f), -2061415868, 2061415870,
      System.identityHashCode(it))
  }

  private var center = PathShape().also {
    PathShape.dispatch(arrayOf<Any?>(it, 0.0f, 6.0f), -2061415868, 2061415870,
      System.identityHashCode(it))
  }
  private var outerPath = Path()
  /**
   * Built from baseState, so this declaration must stay below baseState's, or baseState would
   * still be null here.
   */
  private var innerPath: Path? =
    PathShape.dispatch(arrayOf<Any?>(baseState), -1908796804, 1908796805,
      System.identityHashCode(baseState)) as Path?

  private val bounds = Rect(0, 0, 300, 400)

  private var alpha = -1
  private var activatedColor = Color.parseColor("#01AC41")
  private val defaultColor = Color.parseColor("#1703fc")
  private val errorColor = Color.parseColor("#9c0e0e")

  private val ovalPaint = Paint()
  private val clearPaint = Paint()
  private val gridPaint = Paint()
  private val borderPaint = Paint()
  private val borderPaint2 = Paint()
  private val dimPaint = Paint()
  private val glowPaint = Paint()

  private var dashIntervals = FloatArray(3)
  private var angles = FloatArray(3)

  private var alphaFactor = 0.3f
  private var initialized: Boolean = true

  private val cornerPaint = Paint().apply {
    style = Paint.Style.FILL
    // 0x4D alpha is 77/255, about 30% black; DST_OVER draws this fill beneath pixels already on
    // the canvas.
    color = Color.parseColor("#4D000000")
    xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
  }

  /**
   * Property initializers and init blocks run in source order, so this block must stay last; moved
   * higher, the dispatcher would see unset fields.
   */
  init {
    // Finishes setting up the view through the dispatcher once all fields are set.
    dispatch(arrayOf<Any?>(this), -1244752342, 1244752354, System.identityHashCode(this))
  }
}
