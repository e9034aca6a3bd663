/*
 * Wraps a FaceOverlayView in an Int callback whose calls all go through the companion's dispatch.
 * invoke and setAlpha both pack the receiver and the integer into an array for dispatch, each with
 * its own key pair. The key check sends a call either to notifyUnit or to the branch that hands
 * the view and integer to FaceOverlayView.dispatchOp. notifyUnit unboxes the integer and re-enters
 * dispatch with setAlpha's keys. Each pass rewrites the companion counters stateCounter and
 * statePackage and keeps them below 128.
 */
package com.jallelor.sdk.animation

import kotlin.jvm.internal.Lambda

internal class `IntUpdateLambda4`(private val `view`: FaceOverlayView) : Lambda<Unit>(1), Function1<Int, Unit> {
  override fun invoke(p1: Int): Unit {
    dispatch(
        arrayOf<Any>(
          this,
          p1
        ), 1202854031, -1202854031, System.identityHashCode(this))
  }

  /**
   * Unlike invoke, which passes its identity hash as the last key, setAlpha passes the integer
   * itself.
   */
  public fun `setAlpha`(i: Int): Unit {
    dispatch(
        arrayOf<Any>(
          this,
          i
        ), 282139579, -282139578, i)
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
      val notInts = ints.inv()
      // The weighted sum of the bitwise terms is compared with 1. Any other total goes to
      // notifyUnit, and exactly 1 runs the forwarding branch.
      return if (ints * 303 + ix * -301
              + (((state.inv() or notInts or ix).inv() or (ints or ix or state).inv()) * -302)
              + ((notInts or ix or state).inv() * -604)
              + (((ints or ix.inv()).inv() or (ix or state).inv()) * 302)
              != 1) notifyUnit(op) else {
        val op_ = arrayOfNulls<Any>(2)
        val view = op[0] as `IntUpdateLambda4`
        val i = (op[1] as Number).toInt()
        val rn = 2 % 2
        val state_ = statePackage + 59
        stateCounter = state_ % 128
        val rn_ = state_ % 2
        // The view goes first and the integer second in the array for FaceOverlayView.dispatchOp.
        // This branch returns null rather than Unit.
        op_[0] = view.`view`
        op_[1] = i
        FaceOverlayView.dispatchOp(op_, 1973488190, -1973488159, i)
        val state01 = statePackage
        val state01_ = ((state01 and 0x2b.inv()) or (state01.inv() and 0x2b)) + ((state01 and 0x2b) shl 1)
        stateCounter = state01_ % 128
        val rn01 = state01_ % 2
        null
      }
    }

    /**
     * Builds a fresh array from the receiver and the unboxed integer and re-enters dispatch with
     * setAlpha's key pair. Both branches make the same call.
     */
    private fun notifyUnit(op: Array<out Any?>): Any? {
      val view = op[0] as `IntUpdateLambda4`
      val rn =  2 % 2
      val state = stateCounter + 37
      statePackage = state % 128
      val state_ = state % 2
      val i = (op[1] as Number).toInt()
      val unit: Unit
      if (state_ != 0) {
        dispatch(
            arrayOf<Any>(
              view,
              i
            ), 282139579, -282139578, i)
        unit = Unit
        val rn_ = 64 / 0
      } else {
        dispatch(arrayOf<Any>(view, i), 282139579, -282139578, i)
        unit = Unit
      }
      return unit
    }
  }
}
