/*
 * Wraps a FaceOverlayView in a Float callback. invoke and setLevel pack the receiver and the float
 * for the companion's dispatch. Its key check sends a call either to updateViewUnit or to the
 * branch that passes the view and float to FaceOverlayView.dispatchOp, keyed by the view's
 * identity hash. updateViewUnit unboxes the float and re-enters dispatch with setLevel's keys.
 * statePackage and stateCounter are advanced around each step and reduced modulo 128.
 */
package com.jallelor.sdk.animation

import kotlin.jvm.internal.Lambda

internal class `ViewUpdateLambda2`(private val `view`: FaceOverlayView) : Lambda<Unit>(1), Function1<Float, Unit> {
  override fun invoke(p1: Float): Unit {
    dispatch(
        arrayOf<Any>(
          this,
          p1
        ), -847338313, 847338313, System.identityHashCode(this))
  }

  public fun `setLevel`(f: Float): Unit {
    dispatch(
        arrayOf<Any>(
          this,
          f
        ), -2062970922, 2062970923, System.identityHashCode(this))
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
      val notIx = ix.inv()
      val intsOrState = ints or state
      // A total other than 1 goes to updateViewUnit, and exactly 1 runs the forwarding branch,
      // which returns null.
      return if (ints * -1335 + ix * -667
              + ((intsOrState.inv() or notIx) * -668)
              + ((ints or (state or notIx).inv()) * 1336)
              + ((intsOrState or notIx) * 668)
              != 1) updateViewUnit(op) else {
        val op_ = arrayOfNulls<Any>(2)
        val view = op[0] as `ViewUpdateLambda2`
        val f = (op[1] as Number).toFloat()
        val res = 2 % 2
        val state_ = statePackage
        val masked = state_ and 0x43
        val shifted = ((state_ xor 0x43) or masked) shl 1
        val negated = -((state_ or 0x43) and masked.inv())
        // shifted is twice the OR, and negated is minus the XOR, so their sum is statePackage plus
        // 0x43. From the initial 0, that is 67.
        val state01_ = (shifted xor negated) + ((negated and shifted) shl 1)
        stateCounter = state01_ % 128
        val rn_ = state01_ % 2
        val target = view.`view`
        // The view goes first and the float second, and the view's own identity hash is the last
        // key.
        op_[0] = target
        op_[1] = f
        FaceOverlayView.dispatchOp(op_, 989304053, -989304051, System.identityHashCode(target))
        val state01 = statePackage + 7
        stateCounter = state01 % 128
        val rn01 = state01 % 2
        null
      }
    }

    private fun updateViewUnit(op: Array<out Any?>): Any? {
      val res = arrayOfNulls<Any>(2)
      val view = op[0] as `ViewUpdateLambda2`
      res[0] = view
      val rn =  2 % 2
      val state = stateCounter + 45
      statePackage = state % 128
      val rn_ = state % 2
      // Unboxed through Number, so any boxed number is accepted, while anything else throws
      // ClassCastException.
      res[1] = (op[1] as Number).toFloat()
      dispatch(res,  -2062970922, 2062970923, System.identityHashCode(view))
      val state01 = stateCounter
      // The double negation cancels, and subtracting the inverted OR adds the OR plus 1. The
      // result is stateCounter plus 0x49.
      val state01_ = (state01 and 0x49) - (-(-(state01 or 0x49))).inv() - 1
      statePackage = state01_ % 128
      if (state01_ % 2 != 0) {
        throw NullPointerException()
      }
      return Unit
    }
  }
}
