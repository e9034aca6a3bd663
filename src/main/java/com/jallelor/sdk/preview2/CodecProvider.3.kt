package com.jallelor.sdk.preview2

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import com.jallelor.sdk.CallbackFlags
import com.jallelor.sdk.Session
import com.jallelor.sdk.animation.FaceOverlayView
import com.jallelor.sdk.databinding.ActivityBinding
import com.jallelor.sdk.switch_device.ConditionChecker
import com.jallelor.sdk.utils.Helpers
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

open class CodecProvider : AppCompatActivity(), CoroutineScope {

    private var controller: ConditionChecker? = null
    private var session: Session? = null
    private lateinit var presenter: ActivityBinding

    private val job: CompletableJob = Job()

    /**
     * The job is the parent of every coroutine launched in this scope, so cancelling it cancels
     * them all. The name must come back as a String or the cast throws.
     */
    override val coroutineContext: CoroutineContext = job + Dispatchers.Main + CoroutineName(Helpers.dispatch(arrayOf<Any?>(this), -1701860660, 1701860660, System.currentTimeMillis().toInt()) as String)
        get() {
            val t0: Int = 2 % 2
            val t1: Int = stateIndex
            // The bit expression equals t1 + 19, so stateIndex 0 gives t2 = 19 and stateIndex2 =
            // 19.
            val t2: Int = (((t1 xor 19) or (t1 and 19)) shl 1) - ((t1.inv() and 19) or (t1 and 19.inv()))
            val t3: Int = t2 % 128
            stateIndex2 = t3
            val t4: Int = t2 % 2
            val t5: CoroutineContext = field
            val t6: Int = t3 xor 57
            // This equals t3 + 57; with t3 = 19 it gives 76, so stateIndex becomes 76.
            val t7: Int = (((t3 and 57) or t6) shl 1) - t6
            stateIndex = t7 % 128
            if ((t7 % 2) == 0) {
                throw NullPointerException()
            }
            return t5
        }

    private val errorState = MutableStateFlow(false)

    /**
     * AndroidX only accepts registerForActivityResult before the activity reaches STARTED, so it
     * is registered here in a field initializer rather than later.
     */
    private val permissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        onPermissionResult(this, granted)
    }

    // Static accessors reached through dispatch(); the stateIndex arithmetic decides their fault branches.
    private companion object {

        /**
         * Companion fields are shared by every instance and are not synchronized. Reduced with %
         * 128, so they stay in 0..127 while they start non-negative.
         */
        private var stateIndex2: Int = 0
        private var stateIndex: Int = 0

        @JvmStatic
        private fun getPermissionState(os: Array<Any?>): Any? {
            val x = os[0] as CodecProvider
            val t0: Int = 2 % 2
            // (a and b) + (a or b) equals a + b, so this is stateIndex2 + 19.
            val t1: Int = (stateIndex2 and 19) + (stateIndex2 or 19)
            stateIndex = t1 % 128
            val t2 = t1 % 2
            val t3: MutableStateFlow<Boolean> = x.errorState
            if (t2 == 0) {
                throw NullPointerException()
            }
            return t3
        }

        @JvmStatic
        private fun getController(os: Array<Any?>): Any? {
            val x = os[0] as CodecProvider
            val t0: Int = 2 % 2
            val t1: Int = stateIndex2
            val t2: Int = t1 and 111
            val t3: Int = (t1 xor 111) or t2
            // This equals t1 + 111; with t1 = 20 it gives 131, and 131 % 128 = 3.
            val t4: Int = ((t2 or t3) shl 1) - (t3 xor t2)
            stateIndex = t4 % 128
            val t5: Int = t4 % 2
            val t6: ConditionChecker? = x.controller
            val t7 = stateIndex
            val t8 = t7 + 33
            stateIndex2 = t8 % 128
            if ((t8 % 2) != 0) {
                throw NullPointerException()
            }
            return t6
        }

        @JvmStatic
        private fun dispatchProgress(os: Array<Any?>): Any? {
            val os1 = arrayOfNulls<Any?>(2)
            val x = os[0] as CodecProvider?
            os1[0] = x
            // Any Number is accepted and narrowed to Float before it is passed on.
            val floatValue = (os[1] as Number).toFloat()
            val t0: Int = 2 % 2
            val t1: Int = stateIndex
            // Together with the next two lines this computes t1 + 89, since 2·(a or b) − (a xor b)
            // = a + b.
            val t2: Int = ((t1 xor 89) or (t1 and 89)) shl 1
            val t3: Int = -((t1.inv() and 89) or (t1 and 89.inv()))
            val t4: Int = (t2 and t3) + (t3 or t2)
            stateIndex2 = t4 % 128
            val t5: Int = t4 % 2
            os1[1] = (floatValue)
            // identityHashCode of a null receiver is 0.
            val identityHashCode = System.identityHashCode(x)
            if (t5 != 0) {
                dispatch(os1, -1988621271, 1988621281, identityHashCode)
                val t11: Int = 45 / 0
            } else {
                dispatch(os1, -1988621271, 1988621281, identityHashCode)
            }
            val t6: Int = stateIndex
            val t7: Int = t6 xor 55
            val t8: Int = ((t6 and 55) or t7) shl 1
            val t9: Int = -t7
            // This is t8 + t9, which equals t6 + 55.
            val t10: Int = ((t8 or t9) shl 1) - (t8 xor t9)
            stateIndex2 = t10 % 128
            if ((t10 % 2) != 0) {
                val t12: Int = 67 / 0
            }
            return null
        }

        @JvmStatic
        private fun getJob(os: Array<Any?>): Any? {
            val x = os[0] as CodecProvider
            val t0: Int = 2 % 2
            val t1: Int = stateIndex2
            val t2: Int = t1 and 21
            val t3: Int = (t1 xor 21) or t2
            // This equals t1 + 21.
            val t4: Int = ((t2 or t3) shl 1) - (t2 xor t3)
            stateIndex = t4 % 128
            val t5: Int = t4 % 2
            val t6: CompletableJob = x.job
            if (t5 == 0) {
                throw NullPointerException()
            }
            val t7: Int = t1 and 95
            // This equals t1 + 95, computed from the original t1 rather than the updated
            // stateIndex.
            val t8: Int = t7 + ((t1 xor 95) or t7)
            stateIndex = t8 % 128
            val t9: Int = t8 % 2
            return t6
        }

        @JvmStatic
        private fun obtainScope(os: Array<Any?>): Any? {
            val os1 = arrayOfNulls<Any?>(2)
            val x = os[0] as CodecProvider?
            os1[0] = x
            os1[1] = (os[1] as CoroutineScope?)
            val t0: Int = 2 % 2
            val t1: Int = stateIndex + 5
            stateIndex2 = t1 % 128
            val t2: Int = t1 % 2
            val t4: Any? = dispatch(os1, -108220103, 108220114, System.identityHashCode(x))
            val t5: Int = stateIndex
            // (a xor b) + ((a and b) shl 1) equals a + b, so this is t5 + 119.
            val t6: Int = (t5 xor 119) + ((t5 and 119) shl 1)
            stateIndex2 = t6 % 128
            if ((t6 % 2) != 0) {
                throw NullPointerException()
            }
            return t4
        }

        @JvmStatic
        private fun getTitleView(os: Array<Any?>): Any? {
            val x = os[0] as CodecProvider?
            val t0: Int = 2 % 2
            val t1: Int = stateIndex2
            // This equals t1 + 7.
            val t2: Int = (((t1 xor 7) or (t1 and 7)) shl 1) - ((t1.inv() and 7) or (t1 and 7.inv()))
            stateIndex = t2 % 128
            val view: AppCompatTextView?
            if ((t2 % 2) == 0) {
                view = dispatch(arrayOf<Any?>(x), -233736704, 233736711, System.identityHashCode(x)) as AppCompatTextView?
                val t3: Int = 99 / 0
            } else {
                view = dispatch(arrayOf<Any?>(x), -233736704, 233736711, System.identityHashCode(x)) as AppCompatTextView?
            }
            return view
        }

        @JvmStatic
        private fun setSession(os: Array<Any?>): Any? {
            val x = os[0] as CodecProvider
            val value = os[1] as Session?
            val t0: Int = 2 % 2
            val t1: Int = stateIndex
            val t2: Int = t1 and 109
            // This equals t1 + 109.
            val t3: Int = t2 + ((t1 xor 109) or t2)
            val t4: Int = t3 % 128
            stateIndex2 = t4
            val t5: Int = t3 % 2
            // The session is stored before the parity check, so the assignment holds even when
            // that branch throws.
            x.session = value
            if (t5 != 0) {
                throw NullPointerException()
            }
            val t6: Int = t4 and 41
            val t7: Int = (t4 xor 41) or t6
            // This equals t4 + 41.
            val t8: Int = (t6 xor t7) + ((t6 and t7) shl 1)
            stateIndex = t8 % 128
            val t9: Int = t8 % 2
            return null
        }

        @JvmStatic
        private fun submitList(os: Array<Any?>): Any? {
            val os1 = arrayOfNulls<Any?>(3)
            val x = os[0] as CodecProvider?
            os1[0] = x
            os1[1] = (os[1] as List<*>?)
            os1[2] = (os[2] as Continuation<*>?)
            val t0: Int = 2 % 2
            val t1: Int = stateIndex2
            val t2: Int = t1 and 19
            val t3: Int = -(-(t1 or 19))
            // The next two lines reduce to t1 + 19.
            val t4: Int = (t2 and t3) + (t3 or t2)
            stateIndex = t4 % 128
            val t5: Int = t4 % 2
            val identityHashCode = System.identityHashCode(x)
            if (t5 == 0) {
                val r2: Any? = dispatch(os1, 580757008, -580756964, identityHashCode)
                throw NullPointerException()
            }
            val r0: Any? = dispatch(os1, 580757008, -580756964, identityHashCode)
            val t6: Int = stateIndex
            // This equals t6 + 5.
            val t7: Int = (t6 xor 5) + ((t6 and 5) shl 1)
            stateIndex2 = t7 % 128
            if ((t7 % 2) != 0) {
                throw NullPointerException()
            }
            return r0
        }

        @JvmStatic
        private fun createStateFlow(os: Array<Any?>): Any? {
            val t0: Int = 2 % 2
            val t1: Int = stateIndex
            val t2: Int = t1 + 59
            stateIndex2 = t2 % 128
            val t3: Int = t2 % 2
            val t4: MutableStateFlow<*>? = CallbackFlags.dispatch(arrayOfNulls<Any?>(0), 705653992, -705653987, System.currentTimeMillis().toInt()) as MutableStateFlow<*>?
            val t5: Int = stateIndex2
            val t6: Int = t5 and 101
            val t7: Int = -(-(t5 or 101))
            // This equals t5 + 101.
            val t8: Int = (t6 xor t7) + ((t7 and t6) shl 1)
            stateIndex = t8 % 128
            if ((t8 % 2) == 0) {
                val t9: Int = 72 / 0
            }
            return t4
        }

        @JvmStatic
        private fun getPresenter(os: Array<Any?>): Any? {
            val x = os[0] as CodecProvider
            val t0: Int = 2 % 2
            val t1: Int = stateIndex
            val t2: Int = ((t1 xor 59) or (t1 and 59)) shl 1
            val t3: Int = -((t1 and 59.inv()) or (t1.inv() and 59))
            // This equals t1 + 59.
            val t4: Int = (t2 xor t3) + ((t2 and t3) shl 1)
            val t5: Int = t4 % 128
            stateIndex2 = t5
            val t6: Int = t4 % 2
            // Both branches only adjust the counters; the read below still needs presenter to be
            // set, or Kotlin throws UninitializedPropertyAccessException.
            if (!x::presenter.isInitialized) {
                val t7: Int = t1 + 101
                stateIndex2 = t7 % 128
                val t8: Int = t7 % 2
            } else {
                val t7: Int = t5 + 17
                stateIndex = t7 % 128
                val t8: Int = t7 % 2
            }
            val t9: FaceOverlayView = x.presenter.overlayView
            val t10: Int = stateIndex2
            val t11: Int = t10 and 107
            // a − ¬c − 1 equals a + c, so this is t10 + 107.
            val t12: Int = t11 - ((t10 xor 107) or t11).inv() - 1
            stateIndex = t12 % 128
            if ((t12 % 2) == 0) {
                throw NullPointerException()
            }
            return t9
        }

    }
}
