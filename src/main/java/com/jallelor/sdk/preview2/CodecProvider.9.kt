package com.jallelor.sdk.preview2

import android.graphics.Bitmap
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.jallelor.sdk.animation.FaceOverlayView
import com.jallelor.sdk.animation.ShimmerView
import com.jallelor.sdk.crop.AnimationModels
import com.jallelor.sdk.events.OverlayView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Activity that also serves as a CoroutineScope; the companion applies AnimationModels.GpaFlash
 * events to the views this activity exposes through dispatch().
 */
open class CodecProvider: AppCompatActivity(), CoroutineScope {


    /**
     * Starts true, and only the Completed branch sets it to false.
     */
    private val loadingState = MutableStateFlow(true)


    companion object {
        // Bookkeeping counters that every branch updates
        private var stateIndex  = 0;
        private var stateIndex2 = 0;

        // Applies one event to the given activity; its views are fetched through dispatch()
        private suspend fun handleEvent2(layoutCompressor: CodecProvider, state: AnimationModels.GpaFlash) {
            val n0 = 2 % 2

            // Check derived from the activity's identity hash
            val hash = System.identityHashCode(layoutCompressor)
            val n1 = hash.inv()
            val n2 = (n1 xor 0x9da8ad6c.toInt()) or (n1 and 0x9da8ad6c.toInt())
            val n3 = (n2 or n2.inv()) and n2.inv()
            val n4 = (n3 and 0x62535291) or ((0x9dacad6e.toInt() and n3) or (n3.inv() and 0x62535291))
            val n5 = ((0xf657ffd3.toInt() and n1) or (0x9a8002c and hash) or
                    (0xf657ffd3.toInt() and hash)).inv()
            val n6 = (n5.inv() and n4) or (n4.inv() and n5)
            val n7 = n4 and n5
            val n8 = ((n7 and n6) or (n6 xor n7)) * 717
            val n9 = 0xc9dbac8a.toInt() and n8
            val n10 = (n8 or 0xc9dbac8a.toInt()) and n9.inv()
            val n11 = n9 shl 1
            val n12 = ((n10 or n11) shl 1) - (n10 xor n11)
            val n13 = ((n1 and 0xf657ffd3.toInt()) or (0xf657ffd3.toInt() xor n1)).inv()
            val n14 = n13 and 0x62535291
            val n15 = ((n13 or 0x62535291) and n14.inv()) or n14
            val n16 = (hash and 0x9da8ad6c.toInt()) or (0x9da8ad6c.toInt() xor hash)
            val n17 = (n16 or n16.inv()) and n16.inv()
            val n18 = n15 and n17
            val n19 = (n17 or n15) and n18.inv()
            val n20 = ((n19 and n18) or (n19 xor n18)) * 717
            val n21 = n12 and n20
            val n22 = n20 or n12
            val n23 = ((n21 or n22) shl 1) - (n22 xor n21)
            // identityHashCode returns the same value for the same object, so hash1 equals hash
            // here.
            val hash1 = System.identityHashCode(layoutCompressor)
            val n24 = 423420280 + ((0x966f1851.toInt() xor hash1) or (0x966f1851.toInt() and hash1)) * -859
            val n25 = hash1.inv()
            val n26 = hash1.inv() and (n25 or hash1)
            val n27 = n26 and 0x966f1851.toInt()
            val n28 = (0x966f1851.toInt() or n26) and n27.inv()
            val n29 = ((n28 and n27) or (n28 xor n27)).inv()
            val n30 = ((hash1 and 0x6bf5ffaf) or ((0x6bf5ffaf and n25) or (0x940a0050.toInt() and hash1))).inv()
            val n31 = (n30.inv() and n29) or (n29.inv() and n30)
            val n32 = n30 and n29
            val n33 = ((n32 and n31) or (n31 xor n32)) * 859
            val n34 = ((((n24 xor n33) or (n24 and n33)) shl 1) -
                    (-((n33 and n24.inv()) or (n33.inv() and n24))).inv()) - 1
            val n35 = (0xaf5dd25 and n25) or (0xaf5dd25 xor n25)
            val n36 = (n35 or n35.inv()) and n35.inv()
            val n37 = n36 xor 0x6100228a
            val n38 = n36 and 0x6100228a
            val n39 = ((n38 and n37) or (n37 xor n38)) * 859
            val n40 = n34 xor n39
            val n41 = (n39 and n34) shl 1
            // Set only when the histogram branch shows a bitmap, and read only by that branch
            // afterwards.
            var unit: Unit? = null
            // The method throws here, before any view is touched, unless n23 is greater than the
            // value derived from hash1.
            if (n23 <= ((n40 or n41) shl 1) - (n41 xor n40)) {
                state == AnimationModels.GpaFlash.Dismissed
                throw NullPointerException()
            }
            // Dismissed is handled in the final else. Any other state that matches no branch falls
            // through to the counter update untouched.
            if (state != AnimationModels.GpaFlash.Dismissed) {
                if (state == AnimationModels.GpaFlash.Shown) {
                    val n46 = stateIndex
                    // This works out to stateIndex + 1. For example, a stateIndex of 5 gives 6.
                    val n47 = ((n46 and 1.inv()) or (n46.inv() and 1)) - ((n46 and 1) shl 1).inv() - 1
                    stateIndex2 = n47 % 128
                    val n48 = n47 % 2
                    val os1 = arrayOfNulls<Any>(1)
                    // The cast shows that this selector pair yields the FaceOverlayView. Shown,
                    // Hidden, ReadyState, GpaFlashWithColor and Dismissed all fetch it the same
                    // way.
                    os1[0] = dispatch(arrayOf<Any?>(layoutCompressor), 2005536321, -2005536312,
                        System.identityHashCode(layoutCompressor)) as FaceOverlayView
                    FaceOverlayView.dispatch(os1, 5569385, -5569366, System.identityHashCode(os1[0]))
                    val n49 = stateIndex2
                    // This works out to stateIndex2 + 17.
                    val n45 = (n49 xor 0x12) + ((n49 and 0x12) shl 1) - 1
                    stateIndex = n45 % 128
                    val n50 = n45 % 2
                } else if (state == AnimationModels.GpaFlash.Hidden) {
                    val n46 = stateIndex
                    val n47 = n46 xor 0x45
                    val n48 = (n46 and 0x45) shl 1
                    // This works out to stateIndex + 69. For example, 60 + 69 = 129, which is
                    // stored as 1.
                    val n49 = (n47 xor n48) + ((n48 and n47) shl 1)
                    stateIndex2 = n49 % 128
                    val n50 = n49 % 2
                    val os1 = arrayOfNulls<Any>(1)
                    os1[0] = dispatch(arrayOf<Any?>(layoutCompressor), 2005536321, -2005536312,
                        System.identityHashCode(layoutCompressor)) as FaceOverlayView
                    FaceOverlayView.dispatch(os1, -1621263964, 1621263978, System.identityHashCode(os1[0]))
                    // -2 - (x + 14).inv() equals x + 13.
                    val n51 = -2 - (stateIndex2 + 14).inv()
                    stateIndex = n51 % 128
                    val n52 = n51 % 2
                } else {
                    if (state == AnimationModels.GpaFlash.Completed) {
                        val n46 = stateIndex2
                        // 2*(a or b) - (a xor b) equals a + b, so this is stateIndex2 + 103.
                        val n47 = ((n46 or 0x67) shl 1) - ((n46.inv() and 0x67) or (n46 and 0x67.inv()))
                        stateIndex = n47 % 128
                        // Both parities emit false, so Completed always clears loadingState.
                        if (n47 % 2 == 0) {
                            layoutCompressor.loadingState.emit(false)
                        } else {
                            layoutCompressor.loadingState.emit(false)
                        }
                        val n48 = stateIndex2 + 125
                        stateIndex = n48 % 128
                        val n49 = n48 % 2
                        return
                    }
                    if (state == AnimationModels.GpaFlash.Failed) {
                        val n46 = stateIndex
                        val n47 = (n46 or 0x35) shl 1
                        val n48 = -((n46.inv() and 0x35) or (n46 and 0x35.inv()))
                        // n47 + n48 equals stateIndex + 53.
                        val n49 = (n47 xor n48) + ((n48 and n47) shl 1)
                        stateIndex2 = n49 % 128
                        if (n49 % 2 != 0) {
                            (dispatch(arrayOf<Any?>(layoutCompressor), -1612906484, 1612906488,
                                System.identityHashCode(layoutCompressor)) as OverlayView).clear()
                            throw NullPointerException()
                        }
                        (dispatch(arrayOf<Any?>(layoutCompressor), -1612906484, 1612906488,
                            System.identityHashCode(layoutCompressor)) as OverlayView).clear()
                        val n50 = stateIndex2
                        val n51 = (n50 and 0x6f.inv()) or (n50.inv() and 0x6f)
                        val n52 = (n50 and 0x6f) shl 1
                        // (a and b) + (a or b) equals a + b, so this is stateIndex2 + 111.
                        val n53 = (n51 and n52) + (n52 or n51)
                        stateIndex = n53 % 128
                        val n54 = n53 % 2
                    } else if (state == AnimationModels.GpaFlash.Reset) {
                        val n46 = stateIndex2
                        // This works out to stateIndex2 + 125.
                        val n47 = (n46 xor 0x7d) + ((n46 and 0x7d) shl 1)
                        stateIndex = n47 % 128
                        val n48 = n47 % 2
                        (dispatch(arrayOf<Any?>(layoutCompressor), -380804849, 380804851,
                            System.identityHashCode(layoutCompressor)) as ShimmerView).setImportantForAccessibility(2)
                        (dispatch(arrayOf<Any?>(layoutCompressor), -1612906484, 1612906488,
                            System.identityHashCode(layoutCompressor)) as OverlayView).initialize()
                        // This works out to stateIndex + 99.
                        val n49 = -2 - (stateIndex + 100).inv()
                        stateIndex2 = n49 % 128
                        if (n49 % 2 != 0) {
                            val n50 = 2 % 5
                        }
                    } else if (state is AnimationModels.GpaFlash.Visible) {
                        val n46 = stateIndex + 19
                        stateIndex2 = n46 % 128
                        if (n46 % 2 != 0) {
                            val view: View = dispatch(arrayOf<Any?>(layoutCompressor), 693414971, -693414918,
                                System.identityHashCode(layoutCompressor)) as FrameLayout
                            val os1 = arrayOfNulls<Any>(1)
                            os1[0] = state
                            view.visibility = AnimationModels.GpaFlash.Visible.dispatch(os1, -562022301, 562022303,
                                System.identityHashCode(os1[0])) as Int
                            throw NullPointerException()
                        }
                        // The visibility value comes from the Visible state itself, and the cast
                        // requires an Int.
                        val view: View = dispatch(arrayOf<Any?>(layoutCompressor), 693414971, -693414918,
                            System.identityHashCode(layoutCompressor)) as FrameLayout
                        val os1 = arrayOfNulls<Any>(1)
                        os1[0] = state
                        view.visibility = AnimationModels.GpaFlash.Visible.dispatch(os1, -562022301, 562022303,
                            System.identityHashCode(os1[0])) as Int
                        val n47 = stateIndex
                        val n48 = n47 xor 0x67
                        val n49 = ((n47 and 0x67) or n48) shl 1
                        val n50 = -n48
                        val n42 = n49 xor n50
                        val n43 = n49 and n50
                        // n49 + n50 equals stateIndex + 103.
                        val n44 = n42 + (n43 shl 1)
                        stateIndex2 = n44 % 128
                        val n51 = n44 % 2
                    } else if (state is AnimationModels.GpaFlash.ReadyState) {
                        val n46 = stateIndex + 59
                        stateIndex2 = n46 % 128
                        if (n46 % 2 != 0) {
                            val os1 = arrayOfNulls<Any>(2)
                            val faceOverlayView = dispatch(arrayOf<Any?>(layoutCompressor), 2005536321, -2005536312,
                                System.identityHashCode(layoutCompressor)) as FaceOverlayView
                            os1[0] = faceOverlayView
                            val os2 = arrayOfNulls<Any>(1)
                            os2[0] = state
                            os1[1] = AnimationModels.GpaFlash.ReadyState.dispatch(os2, -922081016, 922081017,
                                System.identityHashCode(os2[0])) as Boolean
                            FaceOverlayView.dispatch(os1, -211545959, 211545974, System.identityHashCode(faceOverlayView))
                            val n52 = 62 / 0
                        } else {
                            // The face overlay call receives the view first, then the Boolean read
                            // from the ReadyState. The order in os1 must stay as it is.
                            val os1 = arrayOfNulls<Any>(2)
                            val faceOverlayView = dispatch(arrayOf<Any?>(layoutCompressor), 2005536321, -2005536312,
                                System.identityHashCode(layoutCompressor)) as FaceOverlayView
                            os1[0] = faceOverlayView
                            val os2 = arrayOfNulls<Any>(1)
                            os2[0] = state
                            os1[1] = AnimationModels.GpaFlash.ReadyState.dispatch(os2, -922081016, 922081017,
                                System.identityHashCode(os2[0])) as Boolean
                            FaceOverlayView.dispatch(os1, -211545959, 211545974, System.identityHashCode(faceOverlayView))
                        }
                        val n47 = stateIndex + 107
                        stateIndex2 = n47 % 128
                        if (n47 % 2 != 0) {
                            val n48 = 5 % 5
                        }
                    } else if (state is AnimationModels.GpaFlash.BrightnessState) {
                        val n46 = stateIndex2
                        val n47 = n46 and 0x45
                        val n48 = ((n46 xor 0x45) or n47) shl 1
                        val n49 = -((n46 or 0x45) and n47.inv())
                        // This works out to stateIndex2 + 69.
                        val n50 = ((n48 or n49) shl 1) - (n49 xor n48)
                        stateIndex = n50 % 128
                        if (n50 % 2 == 0) {
                            val os1 = arrayOfNulls<Any>(2)
                            os1[0] = layoutCompressor
                            val os2 = arrayOfNulls<Any>(1)
                            os2[0] = state
                            os1[1] = AnimationModels.GpaFlash.BrightnessState.dispatch(os2, 708282258, -708282257,
                                System.identityHashCode(os2[0])) as Float
                            // Here dispatch receives the activity together with the Float read
                            // from the BrightnessState, in that order.
                            dispatch(os1, -1568445071, 1568445079, System.identityHashCode(layoutCompressor))
                            throw NullPointerException()
                        }
                        val os1 = arrayOfNulls<Any>(2)
                        os1[0] = layoutCompressor
                        val os2 = arrayOfNulls<Any>(1)
                        os2[0] = state
                        os1[1] = AnimationModels.GpaFlash.BrightnessState.dispatch(os2, 708282258, -708282257,
                            System.identityHashCode(os2[0])) as Float
                        dispatch(os1, -1568445071, 1568445079, System.identityHashCode(layoutCompressor))
                    } else if (state is AnimationModels.GpaFlash.GpaHistogramBitmap) {
                        val n46 = stateIndex2
                        val n47 = n46 and 0x47
                        val n48 = (n46 xor 0x47) or n47
                        // This works out to stateIndex2 + 71.
                        val n49 = (n47 and n48) + (n48 or n47)
                        stateIndex = n49 % 128
                        val bitmap: Bitmap?
                        if (n49 % 2 == 0) {
                            val os1 = arrayOfNulls<Any>(1)
                            os1[0] = state
                            bitmap = AnimationModels.GpaFlash.GpaHistogramBitmap.dispatch(os1, -441999390, 441999392,
                                System.identityHashCode(os1[0])) as Bitmap?
                            val n52 = 2 / 0
                        } else {
                            val os1 = arrayOfNulls<Any>(1)
                            os1[0] = state
                            bitmap = AnimationModels.GpaFlash.GpaHistogramBitmap.dispatch(os1, -441999390, 441999392,
                                System.identityHashCode(os1[0])) as Bitmap?
                        }
                        val n50: Int
                        // A null bitmap leaves the ImageView untouched here. It is hidden further
                        // down because unit stays null.
                        if (bitmap == null) {
                            val n51 = stateIndex
                            // This works out to stateIndex + 67.
                            n50 = ((n51 or 0x43) shl 1) - (n51 xor 0x43)
                            stateIndex2 = n50 % 128
                        } else {
                            (dispatch(arrayOf<Any?>(layoutCompressor), 1414864229, -1414864164,
                                System.identityHashCode(layoutCompressor)) as ImageView).setVisibility(View.VISIBLE)
                            (dispatch(arrayOf<Any?>(layoutCompressor), 1414864229, -1414864164,
                                System.identityHashCode(layoutCompressor)) as ImageView).setImageBitmap(bitmap)
                            unit = Unit
                            val n52 = stateIndex2
                            // This works out to stateIndex2 + 85.
                            n50 = (n52 xor 0x55) + ((n52 and 0x55) shl 1)
                            stateIndex = n50 % 128
                        }
                        val n51 = n50 % 2
                        // A null unit means no bitmap was shown, so the ImageView is set to
                        // INVISIBLE rather than GONE.
                        if (unit == null) {
                            val n52 = stateIndex2
                            // -2 - (n + 56).inv() equals n + 55.
                            val n53 = -2 - ((n52 and 0x38) + (n52 or 0x38)).inv()
                            stateIndex = n53 % 128
                            val n54 = n53 % 2
                            (dispatch(arrayOf<Any?>(layoutCompressor), 1414864229, -1414864164,
                                System.identityHashCode(layoutCompressor)) as ImageView).setVisibility(View.INVISIBLE)
                            val n55 = stateIndex2 + 57
                            stateIndex = n55 % 128
                            val n56 = n55 % 2
                        } else {
                            val n52 = stateIndex2
                            val n53 = n52 and 0x25
                            val n54 = (n52 xor 0x25) or n53
                            // This works out to stateIndex2 + 37.
                            val n44 = (n53 xor n54) + ((n54 and n53) shl 1)
                            stateIndex = n44 % 128
                            val n55 = n44 % 2
                        }
                    } else if (state is AnimationModels.GpaFlash.GpaFlashWithColor) {
                        val n46 = stateIndex
                        val n47 = n46 and 0x13
                        val n48 = ((n46 xor 0x13) or n47) shl 1
                        val n49 = -((n46 or 0x13) and n47.inv())
                        // This works out to stateIndex + 19.
                        val n50 = (n48 xor n49) + ((n49 and n48) shl 1)
                        stateIndex2 = n50 % 128
                        val n51 = n50 % 2
                        val overlayView = dispatch(arrayOf<Any?>(layoutCompressor), -1612906484, 1612906488,
                            System.identityHashCode(layoutCompressor)) as OverlayView
                        // os2 to os6 each hold the state as their only element, and each must be
                        // filled before it is passed to its dispatch call. os1 collects the face
                        // overlay, then a Float, then a Long.
                        val os1 = arrayOfNulls<Any>(3)
                        val os2 = arrayOfNulls<Any>(1)
                        val os3 = arrayOfNulls<Any>(1)
                        val os4 = arrayOfNulls<Any>(1)
                        val os5 = arrayOfNulls<Any>(1)
                        val os6 = arrayOfNulls<Any>(1)
                        os6[0] = state
                        os5[0] = state
                        val color = AnimationModels.GpaFlash.GpaFlashWithColor.dispatch(os6, -221505665, 221505666,
                            System.identityHashCode(state)) as Int
                        os4[0] = state
                        AnimationModels.GpaFlash.GpaFlashWithColor.dispatch(os5, -1241822910, 1241822912,
                            System.identityHashCode(state)) as Float
                        os3[0] = state
                        AnimationModels.GpaFlash.GpaFlashWithColor.dispatch(os4, 566663624, -566663620,
                            System.identityHashCode(state)) as Long
                        // The OverlayView gets the colour before the face overlay receives the
                        // Float and Long values.
                        overlayView.setColor(color)
                        val faceOverlayView = dispatch(arrayOf<Any?>(layoutCompressor), 2005536321, -2005536312,
                            System.identityHashCode(layoutCompressor)) as FaceOverlayView
                        os2[0] = state
                        // The Float and Long sent to the face overlay come from these calls on os3
                        // and os2.
                        val floatValue = AnimationModels.GpaFlash.GpaFlashWithColor.dispatch(os3, -1241822910, 1241822912,
                            System.identityHashCode(state)) as Float
                        os1[0] = faceOverlayView
                        val longValue = AnimationModels.GpaFlash.GpaFlashWithColor.dispatch(os2, 566663624, -566663620,
                            System.identityHashCode(state)) as Long
                        os1[1] = floatValue
                        os1[2] = longValue
                        FaceOverlayView.dispatch(os1, 1834272552, -1834272520, System.identityHashCode(faceOverlayView))
                        val n52 = stateIndex2
                        // This works out to stateIndex2 + 37.
                        val n45 = (n52 and 0x25) + (n52 or 0x25)
                        stateIndex = n45 % 128
                        val n53 = n45 % 2
                    }
                }
            } else {
                val os1 = arrayOfNulls<Any>(1)
                os1[0] = dispatch(arrayOf<Any?>(layoutCompressor), 2005536321, -2005536312,
                    System.identityHashCode(layoutCompressor)) as FaceOverlayView
                // Dismissed only calls into the face overlay. It touches neither OverlayView nor
                // loadingState.
                FaceOverlayView.dispatch(os1, -1585717842, 1585717849, System.identityHashCode(os1[0]))
                val n45 = stateIndex
                val n46 = n45 and 0x35
                val n47 = (n45 xor 0x35) or n46
                val n42 = n46 xor n47
                val n43 = n47 and n46
                // This works out to stateIndex + 53.
                val n44 = n42 + (n43 shl 1)
                stateIndex2 = n44 % 128
                val n48 = n44 % 2
            }
            val n45 = stateIndex2
            val n46 = n45 xor 0x53
            val n47 = (n45 and 0x53) shl 1
            // Every path except Completed ends here. This works out to stateIndex2 + 83; for
            // example, 100 + 83 = 183, which is stored as 55.
            val n48 = ((n46 or n47) shl 1) - (n47 xor n46)
            stateIndex = n48 % 128
            val n49 = n48 % 2
        }
    }


}
