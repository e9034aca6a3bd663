package com.jallelor.sdk.preview2

import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.jallelor.sdk.R
import com.jallelor.sdk.events.OverlayView
import com.jallelor.sdk.flow.Config
import kotlinx.coroutines.CoroutineScope

/**
 * Activity that is also its own CoroutineScope. The companion helpers take their arguments packed
 * in an Array<Any?>, with the receiving CodecProvider at index 0.
 */
open class CodecProvider : AppCompatActivity(), CoroutineScope {
    companion object {
        // Counters mixed on every call; their parity selects branches.
        private var stateIndex2: Int = 0
        private var stateIndex: Int = 0

        private fun bindImage(os: Array<Any?>): Any? {
            val iconArgs = arrayOfNulls<Any>(1)
            val sourceArgs = arrayOfNulls<Any>(1)
            val stateArgs = arrayOfNulls<Any>(1)
            // A non-CodecProvider at index 0 ends the call with ClassCastException before any view
            // is touched.
            val thiz = os[0] as CodecProvider
            stateArgs[0] = thiz
            val zero = 2 % 2
            val entry = stateIndex + 37
            stateIndex2 = entry % 128
            val entryParity = entry % 2
            // Resolve the icon: display state -> image source -> icon
            sourceArgs[0] = dispatch(stateArgs, 976475560, -976475538,
                System.identityHashCode(thiz)) as Config.DisplayState?
            iconArgs[0] = Config.DisplayState.dispatch(sourceArgs, 1371318823, -1371318811,
                System.identityHashCode(sourceArgs[0])) as Config.ImageDataSource?
            val icon = Config.ImageDataSource.dispatch(iconArgs, 1161507883, -1161507882,
                System.identityHashCode(iconArgs[0])) as Config.Icon?
            if (icon is Config.Icon.BitmapIcon) {
                // Both counters stay in 0..127 while they only grow by positive constants and are
                // reduced mod 128, so the sums here cannot overflow Int.
                val branch = stateIndex2 + 25
                stateIndex = branch % 128
                val branchParity = branch % 2
                val imageView = dispatch(arrayOf(thiz), -1892725864, 1892725923,
                    System.identityHashCode(thiz)) as ImageView
                val imageArgs = arrayOfNulls<Any>(1)
                val imageSourceArgs = arrayOfNulls<Any>(1)
                val imageStateArgs = arrayOfNulls<Any>(1)
                // The chain is resolved again and cast to the narrowed subtype. If the second
                // resolution yields a different Icon subtype, the cast throws ClassCastException.
                imageStateArgs[0] = dispatch(arrayOf(thiz), 976475560, -976475538,
                    System.identityHashCode(thiz)) as Config.DisplayState?
                imageSourceArgs[0] = Config.DisplayState.dispatch(imageStateArgs, 1371318823, -1371318811,
                    System.identityHashCode(imageStateArgs[0])) as Config.ImageDataSource?
                imageArgs[0] = Config.ImageDataSource.dispatch(imageSourceArgs, 1161507883, -1161507882,
                    System.identityHashCode(imageSourceArgs[0])) as Config.Icon.BitmapIcon?
                imageView.setImageBitmap(Config.Icon.BitmapIcon.dispatch(imageArgs, -1367947465, 1367947468,
                    System.identityHashCode(imageArgs[0])) as Bitmap?)
                val mixBase = stateIndex
                // This equals stateIndex + 93 (0x5d), since xor plus carry-shifted and is
                // addition. For example, 10 gives 103, and 103 % 128 = 103.
                val mixed = (mixBase xor 0x5d) + ((mixBase and 0x5d) shl 1)
                stateIndex2 = mixed % 128
                val mixedParity = mixed % 2
            } else if (icon is Config.Icon.DrawableIcon) {
                val mixBase = stateIndex
                // Since and plus or equals the sum, this is stateIndex + 115. For example, 20
                // gives 135, stored as 7.
                val mixed = (mixBase and 0x74) + (mixBase or 0x74) - 1
                stateIndex2 = mixed % 128
                val mixedParity = mixed % 2
                val imageView = dispatch(arrayOf(thiz), -1892725864, 1892725923,
                    System.identityHashCode(thiz)) as ImageView
                val imageArgs = arrayOfNulls<Any>(1)
                val imageSourceArgs = arrayOfNulls<Any>(1)
                val imageStateArgs = arrayOfNulls<Any>(1)
                imageStateArgs[0] = dispatch(arrayOf(thiz), 976475560, -976475538,
                    System.identityHashCode(thiz)) as Config.DisplayState?
                imageSourceArgs[0] = Config.DisplayState.dispatch(imageStateArgs, 1371318823, -1371318811,
                    System.identityHashCode(imageStateArgs[0])) as Config.ImageDataSource?
                imageArgs[0] = Config.ImageDataSource.dispatch(imageSourceArgs, 1161507883, -1161507882,
                    System.identityHashCode(imageSourceArgs[0])) as Config.Icon.DrawableIcon?
                imageView.setImageDrawable(Config.Icon.DrawableIcon.dispatch(imageArgs, -776776259, 776776259,
                    System.identityHashCode(imageArgs[0])) as Drawable?)
                System.identityHashCode(thiz)
                System.identityHashCode(thiz)
            } else if (icon is Config.Icon.ResourceIcon) {
                val branch = stateIndex2 + 39
                stateIndex = branch % 128
                if (branch % 2 == 0) {
                    val imageView = dispatch(arrayOf(thiz), -1892725864, 1892725923,
                        System.identityHashCode(thiz)) as ImageView
                    val imageArgs = arrayOfNulls<Any>(1)
                    val imageSourceArgs = arrayOfNulls<Any>(1)
                    val imageStateArgs = arrayOfNulls<Any>(1)
                    imageStateArgs[0] = dispatch(arrayOf(thiz), 976475560, -976475538,
                        System.identityHashCode(thiz)) as Config.DisplayState?
                    imageSourceArgs[0] = Config.DisplayState.dispatch(imageStateArgs, 1371318823, -1371318811,
                        System.identityHashCode(imageStateArgs[0])) as Config.ImageDataSource?
                    imageArgs[0] = Config.ImageDataSource.dispatch(imageSourceArgs, 1161507883, -1161507882,
                        System.identityHashCode(imageSourceArgs[0])) as Config.Icon.ResourceIcon?
                    imageView.setImageResource(Config.Icon.ResourceIcon.dispatch(imageArgs, -2020496178, 2020496178,
                        System.identityHashCode(imageArgs[0])) as Int)
                    throw NullPointerException()
                }
                val imageView = dispatch(arrayOf(thiz), -1892725864, 1892725923,
                    System.identityHashCode(thiz)) as ImageView
                val imageArgs = arrayOfNulls<Any>(1)
                val imageSourceArgs = arrayOfNulls<Any>(1)
                val imageStateArgs = arrayOfNulls<Any>(1)
                imageStateArgs[0] = dispatch(arrayOf(thiz), 976475560, -976475538,
                    System.identityHashCode(thiz)) as Config.DisplayState?
                imageSourceArgs[0] = Config.DisplayState.dispatch(imageStateArgs, 1371318823, -1371318811,
                    System.identityHashCode(imageStateArgs[0])) as Config.ImageDataSource?
                imageArgs[0] = Config.ImageDataSource.dispatch(imageSourceArgs, 1161507883, -1161507882,
                    System.identityHashCode(imageSourceArgs[0])) as Config.Icon.ResourceIcon?
                imageView.setImageResource(Config.Icon.ResourceIcon.dispatch(imageArgs, -2020496178, 2020496178,
                    System.identityHashCode(imageArgs[0])) as Int)
                val mixBase = stateIndex2
                // The three lines reduce to stateIndex2 + 85 (0x55). For example, 50 gives 135,
                // stored as 7.
                val doubled = (mixBase or 0x55) shl 1
                val negated = -((mixBase.inv() and 0x55) or (mixBase and 0x55.inv()))
                val mixed = (doubled xor negated) + ((negated and doubled) shl 1)
                stateIndex = mixed % 128
                val mixedParity = mixed % 2
            }
            // The tint is applied after every icon branch, including when the icon matched none of
            // the three types and no image was set.
            val tintView = dispatch(arrayOf(thiz), -1892725864, 1892725923,
                System.identityHashCode(thiz)) as ImageView
            val tintArgs = arrayOfNulls<Any>(1)
            val tintStateArgs = arrayOfNulls<Any>(1)
            tintStateArgs[0] = dispatch(arrayOf(thiz), 976475560, -976475538,
                System.identityHashCode(thiz)) as Config.DisplayState?
            tintArgs[0] = Config.DisplayState.dispatch(tintStateArgs, 1371318823, -1371318811,
                System.identityHashCode(tintStateArgs[0])) as Config.ImageDataSource?
            tintView.setColorFilter(Config.ImageDataSource.dispatch(tintArgs, 39571523, -39571520,
                System.identityHashCode(tintArgs[0])) as Int, PorterDuff.Mode.SRC_IN)
            (dispatch(arrayOf(thiz), -1892725864, 1892725923,
                System.identityHashCode(thiz)) as ImageView).setOnClickListener {
                onViewClick(thiz, it)
            }
            // The border goes on the same ImageView that shows the icon.
            val backgroundView: View = dispatch(arrayOf(thiz), -1892725864, 1892725923,
                System.identityHashCode(thiz)) as ImageView
            val backgroundRes: Int
            // True selects the black focus border, false the white one.
            if (dispatch(arrayOf(thiz), -1332784833, 1332784867, System.identityHashCode(thiz)) as Boolean) {
                val mixBase = stateIndex
                // 2·(x or c) − (x xor c) = x + c, so this is stateIndex + 105. For example, 30
                // gives 135, stored as 7.
                val mixed = ((mixBase or 0x69) shl 1) - (mixBase xor 0x69)
                stateIndex2 = mixed % 128
                val mixedParity = mixed % 2
                backgroundRes = R.drawable.border_focussed_black
                val after = stateIndex2 + 89
                stateIndex = after % 128
                val afterParity = after % 2
            } else {
                backgroundRes = R.drawable.border_focussed_white
                val mixBase = stateIndex2
                // Xor plus shifted and is addition, so this is stateIndex2 + 13.
                val mixed = ((mixBase and 0xd.inv()) or (mixBase.inv() and 0xd)) + ((mixBase and 0xd) shl 1)
                stateIndex = mixed % 128
                val mixedParity = mixed % 2
            }
            backgroundView.setBackgroundResource(backgroundRes)
            val exitBase = stateIndex2
            val exitMask = exitBase and 0x3b
            // Reduces to stateIndex2 + 59 (0x3b). For example, 100 gives 159, stored as 31.
            val exitMixed = (((exitBase xor 0x3b) or exitMask) shl 1) -
                (-((exitBase or 0x3b) and exitMask.inv())).inv() - 1
            stateIndex = exitMixed % 128
            val exitParity = exitMixed % 2
            return null
        }

        private fun goBack(os: Array<Any?>): Any? {
            val thiz = os[0] as CodecProvider
            // The array must hold at least two elements, with a View at index 1.
            val view = os[1] as View
            val zero = 2 % 2
            val entryBase = stateIndex2
            // Equals stateIndex2 + 101. For example, 27 gives 128, stored as 0.
            val entry = (entryBase xor 0x66) + ((entryBase and 0x66) shl 1) - 1
            stateIndex = entry % 128
            val entryParity = entry % 2
            // Going through the dispatcher lets registered back callbacks run first, with the
            // default back handling only as fallback.
            thiz.onBackPressedDispatcher.onBackPressed()
            val exitBase = stateIndex2
            val exitFlip = exitBase xor 0x57
            // Reduces to stateIndex2 + 87 (0x57).
            val exitMixed = (((exitBase and 0x57) or exitFlip) shl 1) - (-exitFlip).inv() - 1
            stateIndex = exitMixed % 128
            if (exitMixed % 2 == 0) {
                throw NullPointerException()
            }
            return null
        }

        private fun applyFilterStyle(os: Array<Any?>): Any? {
            val thiz = os[0] as CodecProvider
            val zero = 2 % 2
            val entryBase = stateIndex2
            // Equals stateIndex2 + 59, so the parity of stateIndex2 picks the branch.
            val entry = (entryBase and 0x3b) + (entryBase or 0x3b)
            stateIndex = entry % 128
            val viewState: Config.ViewState?
            val isActive: Boolean
            if (entry % 2 == 0) {
                viewState = dispatch(arrayOf(thiz), -1754997263, 1754997263,
                    System.identityHashCode(thiz)) as Config.ViewState?
                val active = viewState is Config.ViewState.ActiveViewState
                val trap = 70 / 0
                isActive = active
            } else {
                viewState = dispatch(arrayOf(thiz), -1754997263, 1754997263,
                    System.identityHashCode(thiz)) as Config.ViewState?
                isActive = viewState is Config.ViewState.ActiveViewState
            }
            // An active view state takes its filter style from the state itself.
            if (isActive) {
                val overlay = dispatch(arrayOf(thiz), -1612906484, 1612906488,
                    System.identityHashCode(thiz)) as OverlayView
                val styleArgs = arrayOfNulls<Any>(1)
                // The state is fetched a third time and cast to ActiveViewState. It must still be
                // active here or the cast fails.
                styleArgs[0] = dispatch(arrayOf(thiz), -1754997263, 1754997263,
                    System.identityHashCode(thiz)) as Config.ViewState.ActiveViewState?
                overlay.setNaturalFilterStyle(Config.ViewState.ActiveViewState.dispatch(styleArgs, -907125863, 907125863,
                    System.identityHashCode(styleArgs[0])) as Config.FilterStyle)
                val mixBase = stateIndex
                val mixedOr = mixBase or 0x7b
                // Reduces to stateIndex + 123 (0x7b). For example, 5 gives 128, stored as 0.
                val mixed = (mixedOr shl 1) - (-((mixBase and 0x7b).inv() and mixedOr)).inv() - 1
                stateIndex2 = mixed % 128
                val mixedParity = mixed % 2
                return null
            }
            // An inactive state resets the overlay to CLEAR. A null or other state leaves the
            // overlay unchanged and only advances the counters.
            if (viewState is Config.ViewState.InactiveViewState) {
                val mixBase = stateIndex
                // Equals stateIndex + 9, so an odd stateIndex gives an even result.
                val mixed = ((mixBase or 9) shl 1) - (mixBase xor 9)
                stateIndex2 = mixed % 128
                if (mixed % 2 != 0) {
                    (dispatch(arrayOf(thiz), -1612906484, 1612906488,
                        System.identityHashCode(thiz)) as OverlayView).setNaturalFilterStyle(Config.FilterStyle.CLEAR)
                    val trap = 1 / 0
                } else {
                    (dispatch(arrayOf(thiz), -1612906484, 1612906488,
                        System.identityHashCode(thiz)) as OverlayView).setNaturalFilterStyle(Config.FilterStyle.CLEAR)
                }
                val after = stateIndex2 + 21
                stateIndex = after % 128
                val afterParity = after % 2
            }
            val exitBase = stateIndex
            // Equals stateIndex + 79 (0x4f).
            val exitMixed = (exitBase xor 0x4f) + ((exitBase and 0x4f) shl 1)
            stateIndex2 = exitMixed % 128
            if (exitMixed % 2 != 0) {
                val trap = 80 / 0
            }
            return null
        }

    }
}
