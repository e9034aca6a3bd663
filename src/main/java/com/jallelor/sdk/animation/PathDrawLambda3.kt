/*
 * Wraps a FaceOverlayView and a Ref.FloatRef in a Float callback. invoke and setStrokeWidth pack
 * the receiver and the float for the companion's dispatch, whose key check picks drawPath or
 * drawPathUnit. drawPathUnit unboxes the float and re-enters dispatch with setStrokeWidth's keys.
 * drawPath fetches a PathShape from the view and gets a Path for that shape and the float from
 * PathShape.dispatch. It hands the view and Path to FaceOverlayView.dispatchOp, stores the float
 * in the ref and invalidates the view. stateCounter and statePackage are advanced and reduced
 * modulo 128 on each pass.
 */
package com.jallelor.sdk.animation

import android.graphics.Path
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/**
 * widthRef is a mutable cell passed in by the creator, so the value written in drawPath is seen by
 * anyone holding the same ref.
 */
internal class `PathDrawLambda3`(
  private val `view`: FaceOverlayView,
  private val widthRef: Ref.FloatRef
) : Lambda<Unit>(1), Function1<Float, Unit> {
  override fun invoke(p1: Float): Unit {
    dispatch(
        arrayOf<Any>(
          this,
          p1
        ), 89316965, -89316964, System.identityHashCode(this))
  }

  public fun `setStrokeWidth`(f: Float): Unit {
    dispatch(
        arrayOf<Any>(
          this,
          f
        ), 883521401, -883521401, System.identityHashCode(this))
  }

  public companion object {
    private var stateCounter: Int = 1

    private var statePackage: Int = 0

    // An arithmetic check on the keys picks either the drawing body or the unboxing entry.
    @JvmStatic
    public fun dispatch(
      op: Array<out Any?>,
      ints: Int,
      ix: Int,
      state: Int
    ): Any? {
      val notInts = ints.inv()
      val notIx = ix.inv()
      // A total other than 1 goes to drawPath, and exactly 1 goes to drawPathUnit. This is the
      // reverse of the pairing used by the other lambdas here.
      return if (ints * 284 + ix * -282
              + (((notInts or ix).inv() or (notInts or state).inv()) * -283)
              + ((ints or notIx).inv() * 283)
              + ((notInts or notIx or state).inv() * 283)
              != 1) drawPath(op) else drawPathUnit(op)
    }

    private fun drawPathUnit(op: Array<out Any?>): Any? {
      val res = arrayOfNulls<Any>(2)
      val view = op[0] as `PathDrawLambda3`
      res[0] = view
      val rn =  2 % 2
      val state = stateCounter
      // The bitwise steps compute stateCounter plus 0x69. From the initial 1, this gives 106,
      // which is stored as 106 % 128 = 106.
      val state_ = (((state xor 0x69) or (state and 0x69)) shl 1) -
              ((state.inv() and 0x69) or (state and 0x69.inv()))
      statePackage = state_ % 128
      val rn_ = state_ % 2
      // The float is unboxed through Number, so any boxed number is accepted. A value that is not
      // a Number throws ClassCastException.
      res[1] = (op[1] as Number).toFloat()
      val unit: Unit
      if (rn_ != 0) {
        dispatch(res,  883521401, -883521401, System.identityHashCode(view))
        unit = Unit
        val rn01 = 17 / 0
      } else {
        dispatch(res,  883521401, -883521401, System.identityHashCode(view))
        unit = Unit
      }
      val state01 = statePackage
      // Adding the AND and the OR of the same two values equals their sum, so this is statePackage
      // plus 0x67.
      val state01_ = (state01 and 0x67) + (state01 or 0x67)
      stateCounter = state01_ % 128
      if (state01_ % 2 == 0) {
        throw NullPointerException()
      }
      return unit
    }

    private fun drawPath(op: Array<out Any?>): Any? {
      val view = op[0] as `PathDrawLambda3`
      val f = (op[1] as Number).toFloat()
      val res = 2 % 2
      val state = stateCounter
      val masked = state and 0x49
      val mixed = (state xor 0x49) or masked
      // masked plus mixed works out to stateCounter plus 0x49. With the initial 1 that is 74,
      // which is even, so the branch below runs.
      val state_ = (masked and mixed) + (mixed or masked)
      statePackage = state_ % 128
      if (state_ % 2 == 0) {
        // The current time truncated to Int serves as the last key for both FaceOverlayView calls.
        // The shape lookup's result is cast to a nullable PathShape and passed on even when null.
        val op_ = arrayOfNulls<Any>(2)
        val op_01 = arrayOfNulls<Any>(2)
        val op_T = arrayOfNulls<Any>(1)
        val target = view.`view`
        op_T[0] = target
        val shape = FaceOverlayView.dispatchOp(op_T, 1535822710, -1535822701,
            System.currentTimeMillis().toInt()) as PathShape?
        op_01[0] = shape
        op_01[1] = f
        op_[0] = target
        op_[1] = PathShape.dispatch(op_01, 1142318499, -1142318493, System.identityHashCode(shape)) as Path?
        FaceOverlayView.dispatchOp(op_, 1449211424, -1449211421, System.currentTimeMillis().toInt())
        // The ref is updated only after the path is handed to the view. invalidate then asks
        // Android to redraw the view.
        view.widthRef.element = f
        view.`view`.invalidate()
        val state01_ = stateCounter
        val low = state01_ and 0x1b
        // The masked XOR followed by the subtraction reduces to stateCounter plus 0x1b.
        val state01 = ((state01_ or 0x1b) and low.inv()) - (low shl 1).inv() - 1
        statePackage = state01 % 128
        if (state01 % 2 != 0) {
          val rn01 = 32 / 0
        }
        return null
      }
      // Repeats the same shape lookup, path call, ref update and invalidate as the even branch.
      val op_ = arrayOfNulls<Any>(2)
      val op_01 = arrayOfNulls<Any>(2)
      val op_T = arrayOfNulls<Any>(1)
      val target = view.`view`
      op_T[0] = target
      val shape = FaceOverlayView.dispatchOp(op_T, 1535822710, -1535822701,
          System.currentTimeMillis().toInt()) as PathShape?
      op_01[0] = shape
      op_01[1] = f
      op_[0] = target
      op_[1] = PathShape.dispatch(op_01, 1142318499, -1142318493, System.identityHashCode(shape)) as Path?
      FaceOverlayView.dispatchOp(op_, 1449211424, -1449211421, System.currentTimeMillis().toInt())
      view.widthRef.element = f
      view.`view`.invalidate()
      throw NullPointerException()
    }
  }
}
