package com.jallelor.sdk.preview2

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import com.jallelor.sdk.animation.FaceOverlayView
import com.jallelor.sdk.cameray.CameraController
import com.jallelor.sdk.cameray.Orientation
import com.jallelor.sdk.flow.Config
import com.jallelor.sdk.preview.PreviewSession
import com.jallelor.sdk.scaling.ScaleCalculator
import com.jallelor.sdk.utils.ActivityInfo
import kotlin.jvm.internal.Intrinsics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class PreviewActivityVM : AppCompatActivity(), CoroutineScope {

    private var captureStarted: Boolean = false
    private var config: Config? = null
    private var cameraController: CameraController? = null
    private var orientation: Orientation? = null

    companion object {
        // Control-flow counters; their parity selects the branches below.
        private var controlStateA: Int = 0
        /**
         * Every write stores a non-negative sum modulo 128, so both counters stay in 0..127. As
         * companion fields, they are shared by every instance and every call.
         */
        private var controlStateB: Int = 0

        // Shows the label's text on the activity's text view when it differs from what is shown.
        @JvmStatic
        private fun updateLabel(args: Array<Any?>): Any? {
            val activity = args[0] as PreviewActivityVM
            val label = args[1] as LabelUpdate?
            val unusedRemainder = 2 % 2
            val entry = controlStateB
            // Together these three steps add 0x73 to the counter. A counter of 0 gives 115, and 20
            // gives 135, which is stored as 7.
            val entryShifted = ((entry xor 0x73) or (entry and 0x73)) shl 1
            val entryNegated = -((entry.inv() and 0x73) or (entry and 0x73.inv()))
            val entryNext = (entryShifted xor entryNegated) + ((entryNegated and entryShifted) shl 1)
            controlStateA = entryNext % 128
            if (entryNext % 2 != 0) {
                throw NullPointerException()
            }
            // A null label leaves the text view untouched, and only the closing counter update
            // runs.
            if (label != null) {
                // No set call is made when the label's text already equals the view's current
                // text.
                if (LabelUpdate.dispatch(arrayOf<Any?>(label), -1616013824, 1616013828,
                        System.identityHashCode(label)) as String? !=
                    (dispatch(arrayOf<Any?>(activity), 1402287128, -1402287064,
                        System.identityHashCode(activity)) as AppCompatTextView).text.toString()
                ) {
                    val changedStep = controlStateB
                    // This adds 27, and the next two steps add 41 and then 29. Starting from 0,
                    // the results are 27, 68 and 97.
                    val changedFirst = (changedStep xor 0x1b) + ((changedStep and 0x1b) shl 1)
                    val changedFirstState = changedFirst % 128
                    controlStateA = changedFirstState
                    val changedFirstParity = changedFirst % 2
                    val changedSecond = (changedFirstState xor 0x2a) + ((changedFirstState and 0x2a) shl 1) - 1
                    val changedSecondState = changedSecond % 128
                    controlStateB = changedSecondState
                    val changedSecondParity = changedSecond % 2
                    val changedBranch = ((changedSecondState or 0x1d) shl 1) -
                        (-((changedSecondState.inv() and 0x1d) or (changedSecondState and 0x1d.inv()))).inv() - 1
                    controlStateA = changedBranch % 128
                    // Both branches pass the same four arguments: the activity, its text view, and
                    // the two strings read from the label.
                    if (changedBranch % 2 != 0) {
                        val setLabelArgs = arrayOfNulls<Any>(4)
                        val viewArgs = arrayOf<Any?>(activity)
                        setLabelArgs[0] = activity
                        setLabelArgs[1] = dispatch(viewArgs, 1402287128, -1402287064,
                            System.identityHashCode(activity)) as AppCompatTextView?
                        setLabelArgs[2] = LabelUpdate.dispatch(arrayOf<Any?>(label), -1616013824, 1616013828,
                            System.identityHashCode(label)) as String?
                        setLabelArgs[3] = LabelUpdate.dispatch(arrayOf<Any?>(label), 167414472, -167414470,
                            System.identityHashCode(label)) as String?
                        dispatch(setLabelArgs, 1674917968, -1674917955, System.identityHashCode(activity))
                        val crash = 1 / 0
                    } else {
                        val setLabelArgs = arrayOfNulls<Any>(4)
                        val viewArgs = arrayOf<Any?>(activity)
                        setLabelArgs[0] = activity
                        setLabelArgs[1] = dispatch(viewArgs, 1402287128, -1402287064,
                            System.identityHashCode(activity)) as AppCompatTextView?
                        setLabelArgs[2] = LabelUpdate.dispatch(arrayOf<Any?>(label), -1616013824, 1616013828,
                            System.identityHashCode(label)) as String?
                        setLabelArgs[3] = LabelUpdate.dispatch(arrayOf<Any?>(label), 167414472, -167414470,
                            System.identityHashCode(label)) as String?
                        dispatch(setLabelArgs, 1674917968, -1674917955, System.identityHashCode(activity))
                    }
                    val doneStep = controlStateA
                    // Together these add 43 to controlStateA. A value of 100 gives 143, which is
                    // stored as 15.
                    val doneMixed = doneStep xor 0x2b
                    val doneCarry = -(-((doneStep and 0x2b) shl 1))
                    val doneNext = (doneMixed and doneCarry) + (doneCarry or doneMixed)
                    controlStateB = doneNext % 128
                    val doneParity = doneNext % 2
                } else {
                    val sameStep = controlStateB
                    val sameLow = sameStep and 0x17
                    // This works out to controlStateB plus 23, so 10 gives 33.
                    val sameNext = (((sameStep xor 0x17) or sameLow) shl 1) - ((sameStep or 0x17) and sameLow.inv())
                    controlStateA = sameNext % 128
                    val sameParity = sameNext % 2
                }
            }
            val exitStep = controlStateB
            // This works out to controlStateB plus 65, so 70 gives 135, which is stored as 7.
            val exitNext = ((exitStep and 0x41.inv()) or (exitStep.inv() and 0x41)) -
                (-(-((exitStep and 0x41) shl 1))).inv() - 1
            controlStateA = exitNext % 128
            val exitParity = exitNext % 2
            return null
        }

        // On first call, sets up the face overlay and applies its oval scale factor.
        @JvmStatic
        private fun startCapture(args: Array<Any?>): Any? {
            val activityArgs = arrayOfNulls<Any>(1)
            val activity = args[0] as PreviewActivityVM
            activityArgs[0] = activity
            val unusedRemainder = 2 % 2
            val entry = controlStateA
            // This adds 81 to controlStateA, so 50 gives 131, which is stored as 3.
            val entryNext = ((entry or 0x52) shl 1) - (entry xor 0x52) - 1
            controlStateB = entryNext % 128
            val entryParity = entryNext % 2
            val activityTag = ActivityInfo.dispatch(activityArgs, -1701860660, 1701860660,
                System.currentTimeMillis().toInt()) as String?
            if (!activity.captureStarted) {
                val startStep = controlStateA
                // This adds 113 to controlStateA.
                val startNext = (startStep xor 0x71) + ((startStep and 0x71) shl 1)
                controlStateB = startNext % 128
                val startParity = startNext % 2
                // The flag is set before any setup step runs, so if a later step throws, the next
                // call still skips setup instead of repeating it.
                activity.captureStarted = true
                val startTag = ActivityInfo.dispatch(arrayOf<Any?>(activity), -1701860660, 1701860660,
                    System.currentTimeMillis().toInt()) as String?
                val overlayView = dispatch(arrayOf<Any?>(activity), -1612906484, 1612906488,
                    System.identityHashCode(activity)) as FaceOverlayView?
                var cameraController = activity.cameraController
                if (cameraController == null) {
                    val cameraStep = controlStateA
                    // (s and 0x6d) + (s or 0x6d) equals s + 109.
                    val cameraNext = (cameraStep and 0x6d) + (cameraStep or 0x6d)
                    controlStateB = cameraNext % 128
                    val cameraParity = cameraNext % 2
                    // This Kotlin intrinsic always throws UninitializedPropertyAccessException, so
                    // a missing camera controller ends the call here, the same way reading an
                    // unset lateinit property would.
                    Intrinsics.throwUninitializedPropertyAccessException("")
                    val afterStep = controlStateA
                    val afterLow = afterStep and 0xd
                    val afterHigh = -(-(afterStep or 0xd))
                    val afterNext = (afterLow xor afterHigh) + ((afterHigh and afterLow) shl 1)
                    controlStateB = afterNext % 128
                    if (afterNext % 2 == 0) {
                        val unusedModulo = 2 % 5
                    }
                    cameraController = null
                } else {
                    val cameraStep = controlStateA
                    val cameraLow = cameraStep and 1
                    val cameraNext = (((cameraStep xor 1) or cameraLow) shl 1) - ((cameraStep or 1) and cameraLow.inv())
                    controlStateB = cameraNext % 128
                    val cameraParity = cameraNext % 2
                }
                val layout = dispatch(arrayOf<Any?>(activity), 976475560, -976475538,
                    System.identityHashCode(activity)) as PreviewSession.Layout?
                var orientation = activity.orientation
                if (orientation == null) {
                    val orientationStep = controlStateB
                    val orientationLow = orientationStep and 0x69
                    // Together these add 105 to controlStateB.
                    val orientationHigh = ((orientationStep xor 0x69) or orientationLow) shl 1
                    val orientationNegated = -((orientationStep or 0x69) and orientationLow.inv())
                    val orientationNext = (orientationHigh and orientationNegated) + (orientationNegated or orientationHigh)
                    controlStateA = orientationNext % 128
                    val orientationParity = orientationNext % 2
                    // As with the camera controller, a missing orientation ends the call here with
                    // UninitializedPropertyAccessException.
                    Intrinsics.throwUninitializedPropertyAccessException("")
                    val afterNext = controlStateA + 77
                    controlStateB = afterNext % 128
                    val afterParity = afterNext % 2
                    orientation = null
                } else {
                    val orientationStep = controlStateA
                    val orientationMixed = orientationStep xor 0x15
                    // Together these add 21 to controlStateA.
                    val orientationHigh = ((orientationStep and 0x15) or orientationMixed) shl 1
                    val orientationNegated = -orientationMixed
                    val orientationNext = (orientationHigh and orientationNegated) + (orientationHigh or orientationNegated)
                    controlStateB = orientationNext % 128
                    val orientationParity = orientationNext % 2
                }
                var config = activity.config
                if (config == null) {
                    val configStep = controlStateA
                    // This adds 23 to controlStateA.
                    val configNext = ((configStep or 0x18) shl 1) - (configStep xor 0x18) - 1
                    controlStateB = configNext % 128
                    // Both paths throw when config is missing, so the setup below only runs with a
                    // non-null config.
                    if (configNext % 2 == 0) {
                        Intrinsics.throwUninitializedPropertyAccessException("")
                        throw NullPointerException()
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("")
                    config = null
                } else {
                    val configStep = controlStateB
                    val configLow = configStep and 0x1b
                    // This works out to (s and 0x1b) + (s or 0x1b), which equals s + 27.
                    val configNext = configLow - ((configStep xor 0x1b) or configLow).inv() - 1
                    controlStateA = configNext % 128
                    val configParity = configNext % 2
                }
                // cameraController, orientation and config are known to be non-null here. Each !!
                // throws NullPointerException if the matching lookup returned null.
                overlayView!!.setup(cameraController, layout, orientation, config!!.overlayOptions())
                val calculatorArgs = arrayOfNulls<Any>(1)
                val calculator = dispatch(arrayOf<Any?>(activity), 2005536321, -2005536312,
                    System.identityHashCode(activity)) as ScaleCalculator?
                calculatorArgs[0] = calculator
                // The factor is computed once, so the immediate application and the launched one
                // use the same value.
                val scaleFactor = ScaleCalculator.dispatch(calculatorArgs, 1194166192, -1194166182,
                    System.identityHashCode(calculator)) as Float
                (dispatch(arrayOf<Any?>(activity), -1612906484, 1612906488,
                    System.identityHashCode(activity)) as FaceOverlayView).setHovalScaleFactor(scaleFactor)
                // This applies the factor again on the main dispatcher when the coroutine runs,
                // which may be after this method returns. The call above has already applied it on
                // the calling thread.
                activity.launch(Dispatchers.Main) {
                    applyScaleFactor(activity, scaleFactor)
                }
                val launchedNext = controlStateB + 21
                controlStateA = launchedNext % 128
                val launchedParity = launchedNext % 2
            }
            val exitNext = controlStateB + 89
            controlStateA = exitNext % 128
            if (exitNext % 2 != 0) {
                throw NullPointerException()
            }
            return null
        }
    }
}
