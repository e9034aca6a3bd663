package com.jallelor.sdk.preview2

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import com.jallelor.sdk.switch_device.ConditionChecker
import kotlin.jvm.internal.Intrinsics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The activity is its own CoroutineScope, so coroutines it launches use this class's coroutine
 * context.
 */
open class CodecProvider : AppCompatActivity(), CoroutineScope {

    /**
     * Stays null until assigned; reading it while null throws the uninitialized-property
     * exception, so no visibility is changed then.
     */
    private var controller: ConditionChecker? = null

    companion object {
        /**
         * Both counters are rewritten with values reduced modulo 128; they never change which
         * views are shown or hidden.
         */
        private var stateIndex = 0

        private var stateIndex2 = 0

        // Shows the text view and the image view only while the controller reports its condition as met.
        @JvmStatic
        private fun updateVisibility(os: Array<Any?>): Any? {
            var i = 0
            val os1 = arrayOfNulls<Any?>(1)
            val try1 = os[0] as CodecProvider
            os1[0] = try1
            val i1 = 2 % 2
            val i2 = stateIndex
            val i3 = i2 xor 0x41
            val i4 = (i2 and 0x41 or i3) shl 1
            val i5 = -i3
            val i6 = (i4 xor i5) + ((i4 and i5) shl 1)
            // Starting from stateIndex 0, i6 works out to 65, so stateIndex2 becomes 65.
            stateIndex2 = i6 % 128
            val i7 = i6 % 2
            // The text view is looked up before the controller is checked, so the lookup runs even
            // when the controller is missing.
            val view: View = dispatch(os1, -233736704, 233736711, System.identityHashCode(try1)) as AppCompatTextView
            val controller = try1.controller
            if (controller == null) {
                val i8 = stateIndex2
                val i9 = i8 and 0x5b
                val i10 = i9 - (-(-(i8 xor 0x5b or i9))).inv() - 1
                stateIndex = i10 % 128
                val i11 = i10 % 2
                Intrinsics.throwUninitializedPropertyAccessException("")
                val i12 = stateIndex2
                val i13 = i12 and 0x25
                val i14 = (i12 or 0x25) and i13.inv()
                val i15 = -(-(i13 shl 1))
                val i16 = ((i14 or i15) shl 1) - (i14 xor i15)
                stateIndex = i16 % 128
                val i17 = i16 % 2
            } else {
                val i8 = stateIndex
                val i9 = ((i8 or 0x77) shl 1) - (i8 xor 0x77)
                stateIndex2 = i9 % 128
                val i10 = i9 % 2
            }
            val i8: Int
            // A true condition gives 0 (View.VISIBLE); false gives 4 (View.INVISIBLE), which hides
            // the view but keeps its layout space.
            if (ConditionChecker.dispatchCall(arrayOf<Any?>(controller), 1833783977, -1833783959, System.identityHashCode(controller)) as Boolean) {
                val i9 = stateIndex2
                val i10 = ((i9 or 0x46) shl 1) - (i9 xor 0x46)
                val i11 = (i10).inv() + (i10 shl 1)
                val i12 = i11 % 128
                stateIndex = i12
                val i13 = i11 % 2
                val i14 = (i12 and 9.inv()) or (i12.inv() and 9)
                val i15 = -(-((i12 and 9) shl 1))
                val i16 = (i14 xor i15) + ((i14 and i15) shl 1)
                stateIndex2 = i16 % 128
                val i17 = i16 % 2
                i8 = 0
            } else {
                val i9 = stateIndex2
                val i10 = (i9 and 0x36) + (i9 or 0x36) - 1
                stateIndex = i10 % 128
                val i11 = i10 % 2
                i8 = 4
            }
            view.setVisibility(i8)
            // The image view follows the same condition, re-read from the controller, so both
            // views normally change together.
            val view1 = dispatch(arrayOf<Any?>(try1), 1414864229, -1414864164, System.identityHashCode(try1)) as ImageView
            val controller1 = try1.controller
            if (controller1 == null) {
                val i9 = stateIndex + 75
                stateIndex2 = i9 % 128
                if (i9 % 2 != 0) {
                    Intrinsics.throwUninitializedPropertyAccessException("")
                    throw NullPointerException()
                }
                Intrinsics.throwUninitializedPropertyAccessException("")
            } else {
                val i9 = stateIndex2 + 15
                stateIndex = i9 % 128
                val i10 = i9 % 2
            }
            if (ConditionChecker.dispatchCall(arrayOf<Any?>(controller1), 1833783977, -1833783959, System.identityHashCode(controller1)) as Boolean) {
                val i9 = stateIndex
                val i10 = i9 or 0x29
                val i11 = (i10 shl 1) - ((i9 and 0x29).inv() and i10)
                val i12 = i11 % 128
                stateIndex2 = i12
                val i13 = i11 % 2
                val i14 = ((i12 xor 0xd or (i12 and 0xd)) shl 1) - ((i12).inv() and 0xd or (i12 and (0xd).inv()))
                stateIndex = i14 % 128
                val i15 = i14 % 2
            } else {
                val i9 = stateIndex2
                val i10 = (i9 and 0x49.inv()) or ((i9).inv() and 0x49)
                val i11 = -(-((i9 and 0x49) shl 1))
                val i12 = ((i10 or i11) shl 1) - (i11 xor i10)
                stateIndex = i12 % 128
                val i13 = i12 % 2
                // i starts at 0, so the image view is visible unless this branch sets it to
                // INVISIBLE.
                i = 4
            }
            view1.setVisibility(i)
            val i9 = stateIndex
            val i10 = (i9 xor 0x66) + ((i9 and 0x66) shl 1) - 1
            stateIndex2 = i10 % 128
            if (i10 % 2 == 0) return null
            throw NullPointerException()
        }

        @JvmStatic
        private fun startCoroutineOnMain(os: Array<Any?>): Any? {
            val os1 = os[0] as CodecProvider
            val i = 2 % 2
            // Runs the SessionFinisher block on the main thread, where it may touch views; launch
            // returns without waiting for it.
            os1.launch(Dispatchers.Main, block = SessionFinisher(os1, null) as (suspend CoroutineScope.() -> Unit))
            val i1 = stateIndex2
            val i2 = i1 and 9
            val i3 = i1 xor 9 or i2
            val i4 = ((i2 or i3) shl 1) - (i3 xor i2)
            stateIndex = i4 % 128
            if (i4 % 2 == 0) throw NullPointerException()
            return null
        }

        @JvmStatic
        private fun dismissIfFinishing(os: Array<Any?>): Any? {
            val activity: Activity = os[0] as CodecProvider
            val i = 2 % 2
            val i1 = stateIndex
            val i2 = i1 and 0x31
            val i3 = (i1 xor 0x31 or i2) shl 1
            val i4 = -((i1 or 0x31) and i2.inv())
            val i5 = (i3 and i4) + (i4 or i3)
            stateIndex2 = i5 % 128
            run label@{
                if (i5 % 2 != 0) {
                    val finishing = activity.isFinishing()
                    val i6 = 99 / 0
                    // The dispatch below runs only when the activity is finishing; otherwise
                    // nothing else is done here.
                    if (!finishing) return@label
                } else if (!activity.isFinishing()) return@label
                dispatch(arrayOf<Any?>(activity), -374194641, 374194708, System.identityHashCode(activity))
                val i6 = stateIndex
                val i7 = i6 or 0x25
                val i8 = i7 shl 1
                val i9 = -((i6 and 0x25).inv() and i7)
                val i10 = ((i8 or i9) shl 1) - (i9 xor i8)
                stateIndex2 = i10 % 128
                if (i10 % 2 == 0) return@label
                val i11 = 4 / 5
            }
            val i6 = stateIndex2
            val i7 = (i6 and 0x63.inv()) or ((i6).inv() and 0x63)
            val i8 = -(-((i6 and 0x63) shl 1))
            val i9 = (i7 and i8) + (i8 or i7)
            stateIndex = i9 % 128
            if (i9 % 2 == 0) throw NullPointerException()
            return null
        }
    }
}
