package com.jallelor.sdk.preview2

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import com.jallelor.sdk.JalleLorSessionUIState
import com.jallelor.sdk.Session
import com.jallelor.sdk.animation.FaceOverlayView
import com.jallelor.sdk.animation.RectOverlayView
import com.jallelor.sdk.animation.ShimmerView
import com.jallelor.sdk.cameray.Orientation
import com.jallelor.sdk.crop.AnimationModels
import com.jallelor.sdk.events.OverlayView
import com.jallelor.sdk.flow.Config
import com.jallelor.sdk.preview.PreviewSession
import com.jallelor.sdk.switch_device.ConditionChecker
import com.jallelor.sdk.utils.EventQueue
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

// Every member forwards its boxed arguments to the shared dispatcher, which runs the actual body.
open class CodecProvider : AppCompatActivity(), CoroutineScope {

    /**
     * Each PromptMessage sent to this queue is handed to handleChar together with this activity,
     * so the handler always receives its owning instance.
     */
    private val charHandler: EventQueue<PromptMessage> = EventQueue<PromptMessage> { message ->
        handleChar(this, message)
    }

    companion object {

        /**
         * Lives in the companion, so it is shared by every CodecProvider instance rather than kept
         * per activity.
         */
        private var callCounter = 0

        /**
         * Holds the last sum modulo 128; for a non-negative sum it stays within 0..127.
         */
        private var callParity = 0

        @JvmStatic
        private fun postMessage(args: Array<Any?>): Any? {
            // The args array must hold the provider at index 0 and two nullable Strings at 1 and
            // 2. A shorter array throws ArrayIndexOutOfBoundsException, and a wrong element type
            // throws ClassCastException.
            val provider = args[0] as CodecProvider
            val title = args[1] as String?
            val message = args[2] as String?
            val remainder = 2 % 2
            // The message is queued before the arithmetic below, so it still gets delivered when
            // the parity check later throws.
            provider.charHandler.send(PromptMessage(title, message))
            // Advances the counter by 0x77; an even result deliberately faults.
            val counter = callCounter
            // Adds 0x77 without using +. xor is counter XOR 0x77 and carry is the shared bits
            // shifted left, so sum equals counter + 119. For example, counter 1 gives mask 1, xor
            // 118 and carry 2; then 116 + 4 = 120.
            val mask = counter and 0x77
            val xor = (counter or 0x77) and mask.inv()
            val carry = mask shl 1
            val sum = (xor xor carry) + ((xor and carry) shl 1)
            // A counter of 0 gives a sum of 119, so callParity becomes 119.
            callParity = sum % 128
            // 0x77 is odd, so the sum is even exactly when counter is odd.
            if (sum % 2 == 0) {
                val trap = 87 / 0
            }
            return null
        }

        @JvmStatic
        fun getLabelView(provider: CodecProvider): AppCompatTextView? {
            // toInt() keeps only the low 32 bits of the millisecond clock, so this last value can
            // be negative and changes on every call.
            return dispatch(arrayOf<Any?>(provider), -325360424, 325360467, System.currentTimeMillis().toInt()) as AppCompatTextView?
        }

        @JvmStatic
        fun getFlowState(provider: CodecProvider): ConditionChecker? {
            return dispatch(arrayOf<Any?>(provider), 1348780549, -1348780520,
                System.currentTimeMillis().toInt()) as ConditionChecker?
        }

        @JvmStatic
        fun getJob(provider: CodecProvider): CompletableJob? {
            return dispatch(arrayOf<Any?>(provider), -895788811, 895788847, System.currentTimeMillis().toInt()) as CompletableJob?
        }

        @JvmStatic
        fun clearChars(provider: CodecProvider) {
            dispatch(arrayOf<Any?>(provider), -674701158, 674701176, System.currentTimeMillis().toInt())
        }

        @JvmStatic
        fun getStateFlow(provider: CodecProvider): MutableStateFlow<*>? {
            return dispatch(arrayOf<Any?>(provider), -1412620583, 1412620635, System.currentTimeMillis().toInt()) as MutableStateFlow<*>?
        }

        @JvmStatic
        fun getUiStateFlow(provider: CodecProvider): MutableStateFlow<*>? {
            return dispatch(arrayOf<Any?>(provider), 588582352, -588582332, System.currentTimeMillis().toInt()) as MutableStateFlow<*>?
        }

        @JvmStatic
        fun getOrientation(provider: CodecProvider): Orientation? {
            return dispatch(arrayOf<Any?>(provider), -1152724443, 1152724512, System.currentTimeMillis().toInt()) as Orientation?
        }

        @JvmStatic
        fun getPackageIndex(provider: CodecProvider): Int {
            // A null result from dispatch fails this cast to non-null Int and throws instead of
            // returning a default.
            return dispatch(arrayOf<Any?>(provider), 719569973, -719569946, System.currentTimeMillis().toInt()) as Int
        }

        @JvmStatic
        fun setProgress(provider: CodecProvider, progressFraction: Float) {
            // The Float is boxed into the Any? array, so the receiving side must unbox it as
            // Float, not Double.
            dispatch(arrayOf<Any?>(provider, progressFraction), 898213786, -898213748, System.currentTimeMillis().toInt())
        }

        @JvmStatic
        fun getBreakState(provider: CodecProvider): OverlayView? {
            return dispatch(arrayOf<Any?>(provider), -1144323475, 1144323546,
                System.currentTimeMillis().toInt()) as OverlayView?
        }

        @JvmStatic
        fun updateItems(provider: CodecProvider, items: List<*>?, continuation: Continuation<*>?): Any? {
            // The continuation is passed explicitly in Kotlin's continuation-passing style. The
            // Any? result may therefore be the coroutine-suspended marker rather than a finished
            // value.
            return dispatch(arrayOf<Any?>(provider, items, continuation), -1900776221, 1900776284,
                System.currentTimeMillis().toInt())
        }

        @JvmStatic
        fun bindCase(provider: CodecProvider, session: Session?) {
            dispatch(arrayOf<Any?>(provider, session), 348707560, -348707503, System.currentTimeMillis().toInt())
        }

        @JvmStatic
        fun getVolatileState(provider: CodecProvider): PreviewSession? {
            return dispatch(arrayOf<Any?>(provider), 2076547480, -2076547424,
                System.currentTimeMillis().toInt()) as PreviewSession?
        }

        @JvmStatic
        fun startCollecting(provider: CodecProvider, scope: CoroutineScope?): Any? {
            // As with updateItems, the Any? result is returned uncast because it may be a
            // suspension marker instead of a value.
            return dispatch(arrayOf<Any?>(provider, scope), 646126159, -646126117, System.currentTimeMillis().toInt())
        }

        @JvmStatic
        private fun releaseResources(provider: CodecProvider) {
            dispatch(arrayOf<Any?>(provider), 1969808989, -1969808986, System.currentTimeMillis().toInt())
        }

        @JvmStatic
        private fun setFlag(provider: CodecProvider, isReady: Boolean) {
            // The Boolean is boxed into the array, and the receiving side must unbox it as
            // Boolean.
            dispatch(arrayOf<Any?>(provider, isReady), -1308658421, 1308658454, System.currentTimeMillis().toInt())
        }

        @JvmStatic
        private fun hideViews(provider: CodecProvider) {
            dispatch(arrayOf<Any?>(provider), 891391439, -891391416, System.currentTimeMillis().toInt())
        }

        @JvmStatic
        private fun onViewClick(provider: CodecProvider, view: View?) {
            dispatch(arrayOf<Any?>(provider, view), -1548251835, 1548251866, System.currentTimeMillis().toInt())
        }

        @JvmStatic
        private fun handleChar(provider: CodecProvider, charMsg: PromptMessage?) {
            dispatch(arrayOf<Any?>(provider, charMsg), -294238779, 294238829, System.currentTimeMillis().toInt())
        }

        @JvmStatic
        private fun handleCharEvent(provider: CodecProvider, charMsg: PromptMessage?) {
            dispatch(arrayOf<Any?>(provider, charMsg), 1910404629, -1910404615, System.currentTimeMillis().toInt())
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        private fun getSessionState(): MutableStateFlow<JalleLorSessionUIState>? {
            // The array is empty because this call needs no provider. The element type is not
            // checked by the unchecked cast, so a mismatch only surfaces where a value is read.
            return dispatch(arrayOf<Any?>(), -63935485, 63935526, System.currentTimeMillis().toInt()) as MutableStateFlow<JalleLorSessionUIState>?
        }
    }

    private fun showMessage(title: String?, message: String?) {
        // identityHashCode stays the same for this object's lifetime but is not guaranteed unique
        // across objects.
        dispatch(arrayOf<Any?>(this, title, message), 185980241, -185980179, System.identityHashCode(this))
    }

    private fun applyState(state: Int) {
        // Here the state itself, not the identity hash, is passed as the final argument, so the
        // same state always gives the same value.
        dispatch(arrayOf<Any?>(this, state), 1629039143, -1629039122, state)
    }

    private fun updateHeader() {
        dispatch(arrayOf<Any?>(this), 1550684007, -1550683983, System.identityHashCode(this))
    }

    private fun startAnimation() {
        dispatch(arrayOf<Any?>(this), 706362732, -706362684, System.identityHashCode(this))
    }

    private fun setStatusText(text: String?) {
        dispatch(arrayOf<Any?>(this, text), 1469572912, -1469572880, System.identityHashCode(this))
    }

    private fun applyTextStyle(view: TextView?, align: String?, text: String?) {
        dispatch(arrayOf<Any?>(this, view, align, text), 1674917968, -1674917955, System.identityHashCode(this))
    }

    private fun showCloseButton() {
        dispatch(arrayOf<Any?>(this), 1181691402, -1181691362, System.identityHashCode(this))
    }

    private fun showHints() {
        dispatch(arrayOf<Any?>(this), 192745246, -192745211, System.identityHashCode(this))
    }

    private fun getStateCode(): Int {
        // A null result fails the cast to non-null Int and throws.
        return dispatch(arrayOf<Any?>(this), 1209868424, -1209868385, System.identityHashCode(this)) as Int
    }

    private fun registerListeners() {
        dispatch(arrayOf<Any?>(this), 1081553659, -1081553647, System.identityHashCode(this))
    }

    private fun stopAnimation() {
        dispatch(arrayOf<Any?>(this), -591100711, 591100737, System.identityHashCode(this))
    }

    private fun rebuildContextIfNeeded() {
        dispatch(arrayOf<Any?>(this), -1219522694, 1219522719, System.identityHashCode(this))
    }

    private fun reset() {
        dispatch(arrayOf<Any?>(this), -374194641, 374194708, System.identityHashCode(this))
    }

    private fun show() {
        dispatch(arrayOf<Any?>(this), 480564905, -480564835, System.identityHashCode(this))
    }

    private fun clearIndexedValues() {
        dispatch(arrayOf<Any?>(this), -2090168435, 2090168454, System.identityHashCode(this))
    }

    private fun refreshLayout() {
        dispatch(arrayOf<Any?>(this), 1718555820, -1718555762, System.identityHashCode(this))
    }

    private fun onPackageEvent(evt: AnimationModels.Action.DoRecord?) {
        dispatch(arrayOf<Any?>(this, evt), 791181883, -791181834, System.identityHashCode(this))
    }

    private fun onStartEndAnimation(animation: AnimationModels.Animation.StartEndAnimation?) {
        dispatch(arrayOf<Any?>(this, animation), -1632820814, 1632820861, System.identityHashCode(this))
    }

    private fun onDebugOverlay(overlay: AnimationModels.Animation.DebugOverlay?) {
        dispatch(arrayOf<Any?>(this, overlay), 1020559420, -1020559375, System.identityHashCode(this))
    }

    private fun processPackages(items: List<AnimationModels>?, completion: Continuation<in Unit>?): Any? {
        // The completion continuation makes the Any? result possibly a suspension marker; callers
        // must not treat it as the processed outcome.
        return dispatch(arrayOf<Any?>(this, items, completion), 580757008, -580756964, System.identityHashCode(this))
    }

    private fun applyIntState(state: AnimationModels.Animation?) {
        dispatch(arrayOf<Any?>(this, state), 309584235, -309584167, System.identityHashCode(this))
    }

    private fun processIfState(item: AnimationModels.GpaFlash?, completion: Continuation<in Unit>?): Any? {
        // Same continuation convention as processPackages: the result may signal suspension rather
        // than completion.
        return dispatch(arrayOf<Any?>(this, item, completion), 1666523159, -1666523129,
            System.identityHashCode(this))
    }

    private fun applyDoState(state: AnimationModels.Action?) {
        dispatch(arrayOf<Any?>(this, state), 1917261793, -1917261792, System.identityHashCode(this))
    }

    private fun launchScope(scope: CoroutineScope?): Any? {
        // The result is returned uncast, because the dispatcher decides what launching the scope
        // yields.
        return dispatch(arrayOf<Any?>(this, scope), -108220103, 108220114, System.identityHashCode(this))
    }

    private fun cancelJobs() {
        dispatch(arrayOf<Any?>(this), -1187984857, 1187984873, System.identityHashCode(this))
    }

    private fun applyChar(charMsg: PromptMessage?) {
        dispatch(arrayOf<Any?>(this, charMsg), -1594301193, 1594301239, System.identityHashCode(this))
    }

    private fun resetViews() {
        dispatch(arrayOf<Any?>(this), -1934767160, 1934767166, System.identityHashCode(this))
    }

    private fun hideOverlay() {
        dispatch(arrayOf<Any?>(this), -1663956209, 1663956264, System.identityHashCode(this))
    }

    private fun isReady(): Boolean {
        // A null result fails the cast to non-null Boolean and throws rather than being read as
        // false.
        return dispatch(arrayOf<Any?>(this), -1332784833, 1332784867, System.identityHashCode(this)) as Boolean
    }

    private fun dpToPx(value: Float): Int {
        // A null result fails the cast to non-null Int and throws. The Float argument is boxed on
        // the way in.
        return dispatch(arrayOf<Any?>(this, value), -1713445535, 1713445596, System.identityHashCode(this)) as Int
    }

    private fun setScale(scale: Float) {
        dispatch(arrayOf<Any?>(this, scale), -1988621271, 1988621281, System.identityHashCode(this))
    }

    private fun startTimer() {
        dispatch(arrayOf<Any?>(this), 1923330745, -1923330740, System.identityHashCode(this))
    }

    private fun finishSession() {
        dispatch(arrayOf<Any?>(this), -1739887531, 1739887582, System.identityHashCode(this))
    }

    private fun updateProgress(progress: Float) {
        dispatch(arrayOf<Any?>(this, progress), -1568445071, 1568445079, System.identityHashCode(this))
    }

    private fun resetProgress() {
        dispatch(arrayOf<Any?>(this), 909956510, -909956482, System.identityHashCode(this))
    }

    private fun setIndexedValue(key: Int, value: Int?) {
        // The key is passed both in the array and as the final argument, so equal keys always
        // produce equal final values. A null value is boxed as null and still occupies index 2.
        dispatch(arrayOf<Any?>(this, key, value), -1906104770, 1906104785, key)
    }

    private fun clearOverlay() {
        dispatch(arrayOf<Any?>(this), 1997615842, -1997615788, System.identityHashCode(this))
    }

    private fun getViewState(): Config.ViewState? {
        return dispatch(arrayOf<Any?>(this), -1754997263, 1754997263, System.identityHashCode(this)) as Config.ViewState?
    }

    private fun getLogoImage(): ImageView? {
        return dispatch(arrayOf<Any?>(this), -1892725864, 1892725923, System.identityHashCode(this)) as ImageView?
    }

    private fun getBreakInfo(): OverlayView? {
        return dispatch(arrayOf<Any?>(this), -1612906484, 1612906488,
            System.identityHashCode(this)) as OverlayView?
    }

    private fun getBackIcon(): ImageView? {
        return dispatch(arrayOf<Any?>(this), -1549236856, 1549236873, System.identityHashCode(this)) as ImageView?
    }

    private fun getRootFrame(): FrameLayout? {
        return dispatch(arrayOf<Any?>(this), 693414971, -693414918, System.identityHashCode(this)) as FrameLayout?
    }

    private fun getRectOverlay(): RectOverlayView? {
        return dispatch(arrayOf<Any?>(this), 132488604, -132488538,
            System.identityHashCode(this)) as RectOverlayView?
    }

    private fun getTitleText(): AppCompatTextView? {
        return dispatch(arrayOf<Any?>(this), -233736704, 233736711, System.identityHashCode(this)) as AppCompatTextView?
    }

    private fun getCloseIcon(): ImageView? {
        return dispatch(arrayOf<Any?>(this), 1414864229, -1414864164, System.identityHashCode(this)) as ImageView?
    }

    private fun getMessageText(): AppCompatTextView? {
        return dispatch(arrayOf<Any?>(this), 1402287128, -1402287064, System.identityHashCode(this)) as AppCompatTextView?
    }

    private fun getHintText(): AppCompatTextView? {
        return dispatch(arrayOf<Any?>(this), -1039352178, 1039352238, System.identityHashCode(this)) as AppCompatTextView?
    }

    private fun getContentFrame(): FrameLayout? {
        return dispatch(arrayOf<Any?>(this), 336694043, -336694006, System.identityHashCode(this)) as FrameLayout?
    }

    private fun getDisplayState(): Config.DisplayState? {
        return dispatch(arrayOf<Any?>(this), 976475560, -976475538, System.identityHashCode(this)) as Config.DisplayState?
    }

    private fun getShimmerView(): ShimmerView? {
        return dispatch(arrayOf<Any?>(this), -380804849, 380804851,
            System.identityHashCode(this)) as ShimmerView?
    }

    private fun getFaceOverlay(): FaceOverlayView? {
        return dispatch(arrayOf<Any?>(this), 2005536321, -2005536312,
            System.identityHashCode(this)) as FaceOverlayView?
    }
}
