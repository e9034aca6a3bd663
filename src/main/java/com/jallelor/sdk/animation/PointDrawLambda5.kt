/*
 * Wraps a FaceOverlayView in a PointF callback. invoke and setPoint pack the receiver and the
 * point for the companion's dispatch. Its key check sends a call either to drawPointsUnit or to
 * the branch that does the work. drawPointsUnit copies the point into a new array and re-enters
 * dispatch with setPoint's keys. The working branch fetches two PathShape objects from the view
 * under different key pairs. It passes each one mirrored coordinates through PathShape.dispatch,
 * then invalidates the view.
 */
package com.jallelor.sdk.animation

import android.graphics.PointF
import kotlin.jvm.internal.Lambda

internal class `PointDrawLambda5`(private val `view`: FaceOverlayView) : Lambda<Unit>(1), Function1<PointF, Unit> {
  override fun invoke(p1: PointF): Unit {
    dispatch(arrayOf<Any>(this, p1), -1138317578, 1138317578, System.identityHashCode(this))
  }

  public fun `setPoint`(f: PointF): Unit {
    dispatch(arrayOf<Any>(this, f), 148844528, -148844527, System.identityHashCode(this))
  }

  public companion object {
    private var stateCounter: Int = 1

    private var statePackage: Int = 0

    // An arithmetic check on the keys picks either the unboxing entry or the update itself.
    @JvmStatic
    public fun dispatch(
      op: Array<out Any?>,
      ints: Int,
      ix: Int,
      state: Int
    ): Any? {
      val notState = state.inv()
      val notIntsOrNotState = ints.inv() or notState
      // A total other than 1 goes to drawPointsUnit, and exactly 1 runs the drawing branch. Both
      // entry methods pass the receiver's identity hash as the last key.
      return if (ints * 370 + ix * 370
              + ((ints or ix or notState) * -369)
              + ((notIntsOrNotState.inv() or ix) * -369)
              + (((ints or state).inv() or (ix.inv() or ints).inv() or (ix or notIntsOrNotState).inv()) * 369)
              != 1) drawPointsUnit(op) else {
        val op_in = arrayOfNulls<Any>(3)
        val op_nT = arrayOfNulls<Any>(1)
        val op_n = arrayOfNulls<Any>(3)
        val op_nArr = arrayOfNulls<Any>(1)
        val view = op[0] as `PointDrawLambda5`
        val f = op[1] as PointF
        val res = 2 % 2
        val state_ = statePackage
        val toggled = (state_ and 0x19.inv()) or (state_.inv() and 0x19)
        val carry = -(-((state_ and 0x19) shl 1))
        // toggled plus carry is the XOR plus twice the AND, which equals statePackage plus 0x19.
        val state01_ = ((toggled or carry) shl 1) - (carry xor toggled)
        stateCounter = state01_ % 128
        val rn_ = state01_ % 2
        op_nArr[0] = view.`view`
        // Each lookup passes only the view, with its own key pair. A null result is still handed
        // to PathShape.dispatch.
        val firstShape = FaceOverlayView.dispatchOp(op_nArr, -562586162, 562586183,
            System.currentTimeMillis().toInt()) as PathShape?
        op_n[0] = firstShape
        // The first shape gets negated x with y unchanged, and the second gets x with negated y.
        // For a point (3, 4), that is (-3, 4) and then (3, -4).
        op_n[1] = -f.x
        op_n[2] = f.y
        PathShape.dispatch(op_n, -2061415868, 2061415870, System.identityHashCode(firstShape))
        op_nT[0] = view.`view`
        val secondShape = FaceOverlayView.dispatchOp(op_nT, 2122997836, -2122997828,
            System.currentTimeMillis().toInt()) as PathShape?
        op_in[0] = secondShape
        op_in[1] = f.x
        op_in[2] = -f.y
        PathShape.dispatch(op_in, -2061415868, 2061415870, System.identityHashCode(secondShape))
        view.`view`.invalidate()
        val state01 = statePackage
        val toggled01 = (state01 and 0x77.inv()) or (state01.inv() and 0x77)
        val carry01 = (state01 and 0x77) shl 1
        // Works out to statePackage plus 0x77 by the same XOR-plus-carry identity used above.
        val state02 = ((toggled01 or carry01) shl 1) - (carry01 xor toggled01)
        stateCounter = state02 % 128
        val rn01 = state02 % 2
        null
      }
    }

    private fun drawPointsUnit(op: Array<out Any?>): Any? {
      val res = arrayOfNulls<Any>(2)
      val view = op[0] as `PointDrawLambda5`
      res[0] = view
      val rn =  2 % 2
      val state = statePackage
      // The AND plus the OR equals the sum, so this is statePackage plus 0x27.
      val state_ = (state and 0x27) + (state or 0x27)
      stateCounter = state_ % 128
      val rn_ = state_ % 2
      // Unlike the other lambdas here, the value is cast to PointF?, so a null point passes this
      // line and reaches dispatch again.
      res[1] = op[1] as PointF?
      dispatch(res,  148844528, -148844527, System.identityHashCode(view))
      val unit = Unit
      val state01 = stateCounter
      val state01_ = (state01 xor 0x2e) + ((state01 and 0x2e) shl 1)
      // The inverted value plus twice the value equals the value minus 1, so statePackage ends up
      // as stateCounter plus 45.
      val state02 = state01_.inv() + (state01_ shl 1)
      statePackage = state02 % 128
      if (state02 % 2 != 0) {
        throw NullPointerException()
      }
      return unit
    }
  }
}
