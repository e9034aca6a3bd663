/*
 * Runs a camera capture screen: the activity inflates its view binding, prepares a face overlay, a
 * rectangle overlay, a shimmer progress view and prompt text, asks for the camera permission, and
 * launches coroutines that follow the preview session. Many members reach their real body through
 * the companion's dispatch, which turns its three integer arguments into a case number and hands
 * the boxed argument array to a private static handler. Those handlers often call dispatch again
 * to fetch views and state. Companion counters shared by every instance are stepped on each call,
 * and their parity picks branches, so the order of calls across the whole process affects which
 * branch runs. The activity is its own CoroutineScope, and cancelling its job in onDestroy ends
 * every coroutine launched through it.
 */
package com.jallelor.sdk.preview2

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.PaintDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.util.Size
import android.view.Display
import android.view.View
import android.view.WindowManager
import android.view.accessibility.AccessibilityManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.jallelor.sdk.CallbackFlags
import com.jallelor.sdk.JalleLorSessionUIState
import com.jallelor.sdk.R
import com.jallelor.sdk.Session
import com.jallelor.sdk.access.AccessCallback
import com.jallelor.sdk.access.AccessCallbackHolder
import com.jallelor.sdk.animation.FaceOverlayView
import com.jallelor.sdk.animation.RectOverlayView
import com.jallelor.sdk.animation.ShimmerView
import com.jallelor.sdk.cameray.CameraController
import com.jallelor.sdk.cameray.CameraState
import com.jallelor.sdk.cameray.Orientation
import com.jallelor.sdk.crop.AnimationModels
import com.jallelor.sdk.crop.DebugOverlayRects
import com.jallelor.sdk.crop.IntPair
import com.jallelor.sdk.crop.ViewResult
import com.jallelor.sdk.databinding.ActivityBinding
import com.jallelor.sdk.events.OverlayView
import com.jallelor.sdk.flow.Config
import com.jallelor.sdk.preview.PreviewSession
import com.jallelor.sdk.sensors.SensorHandler
import com.jallelor.sdk.switch_device.ConditionChecker
import com.jallelor.sdk.utils.Decoder2
import com.jallelor.sdk.utils.EventQueue
import com.jallelor.sdk.utils.Helpers
import com.jallelor.sdk.utils.MainThread
import com.jallelor.sdk.utils.OrientationUtils
import com.jallelor.sdk.utils.WindowUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Intrinsics
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

// Activity whose calls are routed through the central dispatch routine below.
// Members used here and declared in the rest of the class:
//   fun handleEvent3(args: Array<Any?>): Any?
//   fun getFrameHolder(args: Array<Any?>): Any?
//   fun requestCameraPermission(args: Array<Any?>): Any?
//   fun getOverlay(args: Array<Any?>): Any?
//   fun setupViews(args: Array<Any?>): Any?
//   fun applyFilterStyle(args: Array<Any?>): Any?
//   fun getMessageView(args: Array<Any?>): Any?
//   fun setWindowAlpha(args: Array<Any?>): Any?
//   fun getPresenter(args: Array<Any?>): Any?
//   fun applyTopMargin(args: Array<Any?>): Any?
//   fun updateLabel(args: Array<Any?>): Any?
//   fun handleEvent(args: Array<Any?>): Any?
//   fun startCapture(args: Array<Any?>): Any?
//   fun getImageView(args: Array<Any?>): Any?
//   fun startCoroutineOnMain(args: Array<Any?>): Any?
//   fun getPermissionState(args: Array<Any?>): Any?
//   fun setBackgroundColor2(args: Array<Any?>): Any?
//   fun getSessionResult(args: Array<Any?>): Any?
//   fun loadTypeface(args: Array<Any?>): Any?
//   fun setupWindow(args: Array<Any?>): Any?
//   fun releaseAccessibility(args: Array<Any?>): Any?
//   fun getController(args: Array<Any?>): Any?
//   fun handleEvent2(args: Array<Any?>): Any?
//   fun goBack(args: Array<Any?>): Any?
//   fun announceText(args: Array<Any?>): Any?
//   fun startTask(args: Array<Any?>): Any?
//   fun isLightTheme(args: Array<Any?>): Any?
//   fun applyPromptStyle(args: Array<Any?>): Any?
//   fun getJob(args: Array<Any?>): Any?
//   fun getPreviewLayout(args: Array<Any?>): Any?
//   fun dispatchProgress(args: Array<Any?>): Any?
//   fun getStatusBarHeight(args: Array<Any?>): Any?
//   fun createStateFlow(args: Array<Any?>): Any?
//   fun obtainScope(args: Array<Any?>): Any?
//   fun getTitleView(args: Array<Any?>): Any?
//   fun dispatchItems(args: Array<Any?>): Any?
//   fun configureCallbacks(args: Array<Any?>): Any?
//   fun checkLabelText(args: Array<Any?>): Any?
//   fun updateOverlayVisibility(args: Array<Any?>): Any?
//   fun loadIcon(args: Array<Any?>): Any?
//   fun applyUiState(args: Array<Any?>): Any?
//   fun scheduleUpdate(args: Array<Any?>): Any?
//   fun initCamera(args: Array<Any?>): Any?
//   fun getFrameLayout(args: Array<Any?>): Any?
//   fun bindImage(args: Array<Any?>): Any?
//   fun setSession(args: Array<Any?>): Any?
//   fun updateVisibility(args: Array<Any?>): Any?
//   fun getTitleView2(args: Array<Any?>): Any?
//   fun scaledDimension(args: Array<Any?>): Any?
//   fun dispatchChar(args: Array<Any?>): Any?
//   fun submitList(args: Array<Any?>): Any?
//   fun getStatusView(args: Array<Any?>): Any?
//   fun getLogoView(args: Array<Any?>): Any?
//   fun getPreview(args: Array<Any?>): Any?
//   fun dispatchRequest(args: Array<Any?>): Any?
//   fun dismissIfFinishing(args: Array<Any?>): Any?
//   fun getResult(args: Array<Any?>): Any?
//   fun releaseResources(activity: CodecProvider)
//   fun getContentFrame(): FrameLayout
//   suspend fun awaitCameraConfiguration()
//   suspend fun logPermissionState()
//   suspend fun hideMessageAfterTimeout()
//   suspend fun updateFrames()
//   suspend fun countDisplayedFrames()
//   suspend fun logPeriodically()
//   suspend fun trackOrientation()
//   suspend fun runOverlayLoop()
//   suspend fun observeState()
//   suspend fun awaitPermissionResult()
/**
 * The activity is its own CoroutineScope, so coroutines it launches use this class's coroutine
 * context.
 */
// Every member forwards its boxed arguments to the shared dispatcher, which runs the actual body.
open class CodecProvider : AppCompatActivity(), CoroutineScope {

    private var isHeaderHidden: Boolean = false
    private var accessibilityManager: AccessibilityManager? = null
    private var accessCallback: AccessCallback? = null
    private var isFinished: Boolean = false
    private var codecPoolIterator: ConditionChecker? = null
    private var codec: CameraController? = null
    private var session: Session? = null
    private var orientation: Orientation? = null
    private var paramEyesValue: Int = 0
    private var activityBinding: ActivityBinding? = null
    /**
     * Parent job of every coroutine started with launch on this activity. Cancelling it in
     * onDestroy cancels all of them, and hideMessageAfterTimeout and awaitPermissionResult test
     * its isActive to leave their polling loops.
     */
    private val job: CompletableJob = Job()
    /**
     * Coroutines launched on this activity run on the main dispatcher unless a launch names
     * another dispatcher. They run under the job above. The coroutine name is the String that
     * Helpers.dispatch returns for this activity; it is computed once, while the activity object
     * is constructed and before onCreate runs.
     */
    override val coroutineContext: CoroutineContext = job + Dispatchers.Main +
            CoroutineName(Helpers.dispatch(arrayOf<Any>(this), -1701860660, 1701860660, System.currentTimeMillis().toInt()) as String)
    private val checkPadState: MutableStateFlow<Boolean> = MutableStateFlow(true)
    private val statsLoop: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * The lambda sends each PromptMessage that the queue delivers to handleChar, together with
     * this activity. handleChar forwards it to dispatch with the current time as the fourth
     * argument.
     */
    private val promptQueue: EventQueue<PromptMessage> = EventQueue<PromptMessage> { handleChar(this, it) }
    private var screenOrientation: Orientation = Orientation.PORTRAIT

    /**
     * Starts true. handleEvent2 emits false into it when a GpaFlash.Completed state arrives. One
     * dispatch case returns this flow itself, so callers that hold it can observe the change.
     */
    private val loadingState: MutableStateFlow<Boolean> = MutableStateFlow(true)
    /**
     * Set by initCamera to the display's Surface rotation constant times 90, so ROTATION_270
     * (value 3) becomes 270 degrees. One dispatch case returns it boxed as an Int.
     */
    private var displayState: Int = 0

    /**
     * Assigned in onCreate right after the view model check. The view getters in the companion
     * read it directly. Where they test isInitialized, the test only changes which counter step
     * runs, so a read before onCreate still throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: ActivityBinding
    /**
     * Taken from CallbackFlags.dispatch at the very start of onCreate. A null value makes onCreate
     * finish the activity at once. initCamera dereferences it with !!, and the capture-start
     * dispatch case throws when it is null.
     */
    private var viewModel: PreviewSession? = null

    /**
     * Created in onCreate with this activity. The Boolean that ConditionChecker.dispatch reports
     * for it decides, in setupViews and updateVisibility, whether the close icon and the title
     * text are VISIBLE or INVISIBLE.
     */
    private var controller: ConditionChecker? = null



    /**
     * Starts false. getPermissionState returns this flow, which is the only place the shown code
     * touches it.
     */
    private val errorState = MutableStateFlow(false)

    /**
     * Registered while the activity object is built, because the activity result API requires
     * registration before the activity reaches STARTED. The granted flag from the system dialog
     * goes to onPermissionResult.
     */
    private val permissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        onPermissionResult(this, granted)
    }

    // Static accessors reached through dispatch(); the stateIndex arithmetic decides their fault branches.




    open fun getOrientation(): Orientation? {
        // Returns the orientation that initCamera computed, or null if initCamera has not run yet.
        // On the way it steps the companion counters getOrientation and androidx by 117 and 55,
        // modulo 128. From both counters at 0: step is 117, androidx becomes 117, end is 172,
        // getOrientation becomes 44, and the even end value lets the field be returned.
        val step = getOrientation + 117
        androidx = step % 128
        val current = orientation
        val end = androidx + 55
        getOrientation = end % 128
        if (end % 2 != 0) {
            throw NullPointerException()
        }
        return current
    }

    /**
     * Set true by requestCameraPermission just before it shows the system permission dialog. That
     * dialog pauses the activity, and onPause reads this flag to treat that one pause differently
     * from the user leaving.
     */
    private var adVisible = false


    /**
     * Counts a pause as the user leaving the capture. Unless the activity is finishing or the
     * pause came from the permission dialog, it emits ViewResult.Pending into the preview
     * session's errors flow. From both counters at 0, i2 works out to stateIndex2 + 73 = 73, i5 to
     * 73 + 71 = 144 (stateIndex2 becomes 16, an even value, so there is no throw), and the final
     * i10 is 16 + 47 = 63, which is odd, so the method completes.
     */
    override fun onPause() {
        val i = stateIndex2
        val i2 = -2 - ((i and 74) + (i or 74)).inv()
        stateIndex = i2 % 128
        // A finishing activity is already closing, so no Pending result is sent for it.
        if (!isFinishing) {
            val i3 = stateIndex
            val i4 = i3 and 71
            val i5 = i4 + ((i3 xor 71) or i4)
            stateIndex2 = i5 % 128
            if (i5 % 2 != 0) {
                throw ArithmeticException()
            }
            if (!adVisible) {
                // emit is a suspending call, so it has to run inside a coroutine. The Default
                // dispatcher keeps it off the main thread, and onPause returns without waiting for
                // it.
                launch(Dispatchers.Default) {
                    getVolatileState(this@CodecProvider)!!.errors.emit(ViewResult.Pending)
                }
                val i6 = stateIndex2
                val i7 = i6 and 69
                val i8 = i6 or 69
                stateIndex = ((i7 and i8) + (i8 or i7)) % 128
            }
        }
        // Cleared on every pause, so only the single pause caused by the permission dialog is
        // skipped. A later real pause sends Pending again.
        adVisible = false
        super.onPause()
        // The overlay returned by getBreakState is paused after the activity's own onPause. The !!
        // makes a null overlay throw NullPointerException here.
        getBreakState(this)!!.onPause()
        val i9 = stateIndex2
        val i10 = (i9 and 47) + (i9 or 47)
        stateIndex = i10 % 128
        if (i10 % 2 == 0) {
            throw NullPointerException()
        }
    }



    /**
     * Prepares the screen's views and must run after the binding exists. It shows the message
     * text, makes the same call as setScale(0.9f) and showCloseButton, and sets the status text to
     * a token decoded from the display state's text. It then makes startAnimation's call, holds
     * the hint to one line unless the orientation is landscape, sets the close icon and shimmer
     * visibility, makes the refreshLayout, hideOverlay and resetViews calls, and finally
     * configures the face overlay's portrait mode and surround colour.
     */
    private fun setupViews() {
        (dispatch(arrayOf<Any?>(this), 1402287128, -1402287064, System.identityHashCode(this)) as AppCompatTextView)
            .visibility = View.VISIBLE
        // Same dispatch triple as setScale, with 0.9f boxed as a Float.
        dispatch(arrayOf<Any?>(this, 0.9f), -1988621271, 1988621281, System.identityHashCode(this))
        dispatch(arrayOf<Any?>(this), 1181691402, -1181691362, System.identityHashCode(this))

        // Same triple as getDisplayState. Config.DisplayState.dispatch turns that state into a
        // String, and Decoder2 turns the String into the token that goes to setStatusText's
        // triple.
        val titleState = dispatch(arrayOf<Any?>(this), 976475560, -976475538,
            System.identityHashCode(this)) as Config.DisplayState
        val titleText = Config.DisplayState.dispatch(arrayOf<Any?>(titleState), 226386750, -226386750,
            System.identityHashCode(titleState)) as String
        // The !! makes a null result from Decoder2 throw NullPointerException before the cast to
        // String.
        val token: String = Decoder2.dispatch(
            arrayOf<Any?>(
                titleText,
                ""
            ), -1446073653, 1446073653, System.currentTimeMillis()
                .toInt())!! as String
        dispatch(arrayOf<Any?>(this, token), 1469572912, -1469572880, System.identityHashCode(this))
        dispatch(arrayOf<Any?>(this), 706362732, -706362684, System.identityHashCode(this))

        // The display state is fetched again rather than reused, and its orientation decides the
        // hint layout. Only when isLandscape() is false is the hint text, from getHintText's
        // triple, limited to one line.
        val orientationState = dispatch(arrayOf<Any?>(this), 976475560, -976475538,
            System.identityHashCode(this)) as Config.DisplayState
        val orientation = Config.DisplayState.dispatch(arrayOf<Any?>(orientationState), 737698103, -737698087,
            System.identityHashCode(orientationState)) as Orientation
        if (!orientation.isLandscape()) {
            (dispatch(arrayOf<Any?>(this), -1039352178, 1039352238, System.identityHashCode(this)) as AppCompatTextView)
                .setMaxLines(1)
        }

        val screenView = dispatch(arrayOf<Any?>(this), 1414864229, -1414864164,
            System.identityHashCode(this)) as ImageView
        // The close icon (getCloseIcon's triple) is shown only while the controller's condition
        // holds. INVISIBLE keeps the icon's layout space, so the views around it do not shift when
        // it toggles.
        screenView.visibility =
            if (ConditionChecker.dispatch(arrayOf<Any?>(controller), 1833783977, -1833783959,
                    System.identityHashCode(controller)) as Boolean) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        // These three are the same calls refreshLayout, hideOverlay and resetViews make, and they
        // run in that order.
        dispatch(arrayOf<Any?>(this), 1718555820, -1718555762, System.identityHashCode(this))
        dispatch(arrayOf<Any?>(this), -1663956209, 1663956264, System.identityHashCode(this))
        dispatch(arrayOf<Any?>(this), -1934767160, 1934767166, System.identityHashCode(this))

        val progressView = dispatch(arrayOf<Any?>(this), -380804849, 380804851,
            System.identityHashCode(this)) as ShimmerView
        // The shimmer (getShimmerView's triple) is started and shown only when
        // PreviewSession.dispatch reports true for the view model. Otherwise it is made INVISIBLE
        // and never started.
        progressView.visibility =
            if (PreviewSession.dispatch(arrayOf<Any?>(viewModel), -1614819816, 1614819816,
                    System.identityHashCode(viewModel)) as Boolean) {
                val shimmerView = dispatch(arrayOf<Any?>(this), -380804849, 380804851,
                    System.identityHashCode(this)) as ShimmerView
                shimmerView.startShimmer()
                View.VISIBLE
            } else {
                View.INVISIBLE
            }

        // The overlay is in portrait mode for either portrait orientation
        (dispatch(arrayOf<Any?>(this), 2005536321, -2005536312, System.identityHashCode(this)) as FaceOverlayView)
            .setPortraitMode(
                (dispatch(arrayOf<Any?>(this), 976475560, -976475538,
                    System.identityHashCode(this)) as Config.DisplayState).let {
                    Config.DisplayState.dispatch(arrayOf<Any?>(it), 737698103, -737698087,
                        System.identityHashCode(it)) as Orientation
                } == Orientation.PORTRAIT ||
                        (dispatch(arrayOf<Any?>(this), 976475560, -976475538,
                            System.identityHashCode(this)) as Config.DisplayState).let {
                            Config.DisplayState.dispatch(arrayOf<Any?>(it), 737698103, -737698087,
                                System.identityHashCode(it)) as Orientation
                        } == Orientation.REVERSE_PORTRAIT
            )
        (dispatch(arrayOf<Any?>(this), 2005536321, -2005536312, System.identityHashCode(this)) as FaceOverlayView)
            .setSurroundColor(
                (dispatch(arrayOf<Any?>(this), 976475560, -976475538,
                    System.identityHashCode(this)) as Config.DisplayState).let {
                    // The surround colour is an Int that the display state yields through
                    // Config.DisplayState.dispatch. It is applied after the portrait mode.
                    Config.DisplayState.dispatch(arrayOf<Any?>(it), -1790552703, 1790552712,
                        System.identityHashCode(it)) as Int
                }
            )
    }

    /**
     * Places the message text. Its top margin is the Int returned by dpToPx's triple for the
     * offset, and its width is capped from the screen width in pixels. For example, with
     * widthPixels 1080 the cap is (1080 × 0.9).toInt() = 972.
     */
    private fun positionTitle(offset: Float) {
        val topMargin = dispatch(arrayOf<Any?>(this, offset), -1713445535, 1713445596,
            System.identityHashCode(this)) as Int
        val params = (dispatch(arrayOf<Any?>(this), 1402287128, -1402287064,
            System.identityHashCode(this)) as AppCompatTextView).layoutParams as FrameLayout.LayoutParams
        // The params object is changed in place and then assigned back through layoutParams.
        // Assigning it is what makes the view request a new layout; changing topMargin alone would
        // not re-lay the view out.
        params.topMargin = topMargin
        (dispatch(arrayOf<Any?>(this), 1402287128, -1402287064, System.identityHashCode(this)) as AppCompatTextView)
            .layoutParams = params
        // Title may take up to 90% of the screen width
        (dispatch(arrayOf<Any?>(this), 1402287128, -1402287064, System.identityHashCode(this)) as AppCompatTextView)
            .maxWidth = (resources.displayMetrics.widthPixels * 0.9).toInt()
    }

    /**
     * Set to true once by startCapture before it sets the overlay up. awaitCameraConfiguration
     * polls this flag every 50 ms and waits for it.
     */
    private var captureStarted: Boolean = false
    /**
     * Copied from the view model in initCamera. startCapture needs it non-null to read
     * overlayOptions.
     */
    private var config: Config? = null
    /**
     * Set by initCamera to a TextureEmitter built from the view model's surface textures and the
     * camera state. startCapture hands it to the overlay's setup.
     */
    private var cameraController: CameraController? = null


    /**
     * dispatchChar sends prompts into this queue. hideMessageAfterTimeout reads and zeroes its
     * timeoutMillis, and applyUiState passes it a Long through EventQueue.dispatch.
     */
    private val charHandler = EventQueue<PromptMessage> { message -> handleChar(this, message) }






    /**
     * The private wrappers from here on box the activity and their arguments into an array and
     * call dispatch with a fixed key pair. Several of those pairs also appear in inline calls
     * elsewhere, so changing a pair changes every caller that shares it.
     */
    private fun showMessage(title: String?, message: String?) {
        dispatch(arrayOf<Any?>(this, title, message), 185980241, -185980179, System.identityHashCode(this))
    }

    private fun applyState(state: Int) {
        // The fourth argument is the state value itself, not an identity hash. Since dispatch
        // folds that argument into its case number, the value of state takes part in choosing the
        // handler. setIndexedValue passes key the same way.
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

    /**
     * Takes a Continuation and returns Any?. This is the calling shape of a compiled suspend
     * function: the result is either a value or the COROUTINE_SUSPENDED marker.
     */
    private fun processPackages(items: List<AnimationModels>?, completion: Continuation<in Unit>?): Any? {
        return dispatch(arrayOf<Any?>(this, items, completion), 580757008, -580756964, System.identityHashCode(this))
    }

    private fun applyIntState(state: AnimationModels.Animation?) {
        dispatch(arrayOf<Any?>(this, state), 309584235, -309584167, System.identityHashCode(this))
    }

    private fun processIfState(item: AnimationModels.GpaFlash?, completion: Continuation<in Unit>?): Any? {
        return dispatch(arrayOf<Any?>(this, item, completion), 1666523159, -1666523129,
            System.identityHashCode(this))
    }

    private fun applyDoState(state: AnimationModels.Action?) {
        dispatch(arrayOf<Any?>(this, state), 1917261793, -1917261792, System.identityHashCode(this))
    }

    private fun launchScope(scope: CoroutineScope?): Any? {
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
        return dispatch(arrayOf<Any?>(this), -1332784833, 1332784867, System.identityHashCode(this)) as Boolean
    }

    /**
     * Same triple that positionTitle uses to get its top margin, with the Float boxed as the
     * second element.
     */
    private fun dpToPx(value: Float): Int {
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

    /** Back press handler: emits a pending result, then disables itself and hands the back press on to the dispatcher. */
    internal class BackPressedCallback(private val activity: SessionActivity): OnBackPressedCallback(true) {

        /**
         * Runs for every back press while the callback is enabled. It emits ViewResult.Pending
         * from a Default coroutine on the activity, so the press returns before the emit finishes.
         */
        private fun handleBack() {
            Helpers.escape(this)
            activity.launch(Dispatchers.Default) {
                getVolatileState(activity)!!.errors.emit(ViewResult.Pending)
            }

            // The callback disables itself before re-dispatching. The dispatcher passes a press to
            // the most recently added enabled callback, so without this the press would come
            // straight back here in a loop. Because isEnabled is checked first, a second press
            // only emits Pending again and is not forwarded.
            if(isEnabled) {
                isEnabled = false
                activity.onBackPressedDispatcher.onBackPressed()
            }
        }

        override fun handleOnBackPressed() {
            handleBack()
        }
    }

    /**
     * Assigned inside initCamera's lifecycleScope block and read a few lines later. Reading it
     * before that assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var cameraConfig: CameraState


    private lateinit var accessCallbackHolder: AccessCallbackHolder

    private lateinit var sensorHandler: SensorHandler

    /**
     * Hands the activity's window and the alpha to WindowUtils.dispatch, with the current time as
     * the fourth argument.
     */
    private fun setWindowAlpha(alpha: Float) {
        WindowUtils.dispatch(arrayOf<Any>(this.window, alpha), -83394852, 83394853, System.currentTimeMillis().toInt())
    }

    /**
     * Gathers what the capture needs, in an order that matters: the camera state first, then the
     * display rotation, then the orientation built from both, then the sensor and access helpers,
     * the texture emitter and the config. For example, a display at ROTATION_90 gives displayState
     * 90, and OrientationUtils.dispatch gets that value together with the sensor orientation.
     * viewModel!! throws if onCreate did not find a session.
     */
    private fun initCamera() {
        lifecycleScope.launch {
            // The camera the session opened: its sensor orientation turns the preview. The state
            // flow has it at once, so this runs before the lines below on the main thread.
            cameraConfig = getVolatileState(this@CodecProvider)!!.cameraState.first()
        }

        // Below API 30 (R) the WindowManager's defaultDisplay is used. From R on, defaultDisplay
        // is deprecated, so the decor view's display is tried first and defaultDisplay is only the
        // fallback when the view is not attached.
        val display: Display? = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            val displayManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
            displayManager.defaultDisplay
        } else {
            // The activity's window knows its display; the activity's own context may not be a
            // visual one once AppCompat has wrapped it.
            this.window.decorView.display ?: windowManager.defaultDisplay
        }
        // Display rotation in degrees; 0 when no display is available
        displayState = (display?.rotation ?: 0) * 90
        this@CodecProvider.orientation = OrientationUtils.dispatch(
            arrayOf<Any?>(displayState, cameraConfig.sensorOrientation()),
            1398391246,
            -1398391246,
            System.currentTimeMillis().toInt()
        ) as Orientation
        // Both helpers get the activity as a plain Context. accessCallbackHolder is the object
        // that handleEvent3's Vibrate branch later hands to AccessCallback.dispatch.
        sensorHandler = SensorHandler(this@CodecProvider as Context)
        accessCallbackHolder = AccessCallbackHolder(this@CodecProvider as Context)
        // The GL preview hands its surface to the session's camera through the view model.
        cameraController = TextureEmitter(viewModel!!.surfaceTextures, cameraConfig)
        config = viewModel!!.config
    }


    /**
     * The order matters. The view model is fetched first, so a missing session finishes the screen
     * before anything is inflated. The binding is set before any view getter runs through
     * dispatch, and the controller is created before anything reads its condition. The two
     * launched blocks are posted by Dispatchers.Main, so they run only after onCreate returns,
     * after all the wrapper calls below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The session's view model is the preview session the SDK published for this screen.
        viewModel = CallbackFlags.dispatch(arrayOf(), 769937359, -769937358,
            System.currentTimeMillis().toInt()) as PreviewSession?
        if (viewModel == null) {
            // No capture is running for this screen to show.
            Log.w(Helpers.tagOf(this), "no capture session to show")
            // finish() only asks the system to close the activity and does not end this method.
            // The return is what keeps the rest of onCreate from running with a null view model.
            finish()
            return
        }
        presenter = ActivityBinding.inflate(layoutInflater)
        setContentView(presenter.root)
        controller = ConditionChecker(this)
        // The CatchBlock instance is cast to the suspend lambda type that launch expects. Its body
        // runs after onCreate, on the main dispatcher under this activity's job.
        launch(block = CatchBlock(this, null) as suspend CoroutineScope.() -> Unit)
        registerListeners()
        clearOverlay()
        updateHeader()
        startTimer()
        finishSession()
        hideViews(this)
        launch(block = FinallyBlockLambda(this, null) as suspend CoroutineScope.() -> Unit)
        // Called last, after both launches. The same wrapper is installed as the overlay's
        // permissions delegate in one dispatch case.
        releaseResources(this)
    }

    /** The screen's coroutines end with it. */
    override fun onDestroy() {
        // The job is cancelled before the superclass tears the activity down, so loops such as
        // hideMessageAfterTimeout and awaitPermissionResult stop instead of touching views that
        // are being destroyed.
        job.cancel()
        super.onDestroy()
    }

    /**
     * The user leaves the capture: the session hears it as a cancel by the user (Pending), and
     * the button takes no second press.
     */
    private fun onCancelButtonClicked(button: View) {
        // The button is disabled on the main thread before the emit is launched, so a quick second
        // tap cannot queue a second Pending. The back callback installed in dispatch case 54 also
        // calls this method with the binding's mainButton.
        button.isEnabled = false
        launch(Dispatchers.Default) {
            getVolatileState(this@CodecProvider)!!.errors.emit(ViewResult.Pending)
        }
    }

    /** Once the capture has set the GL preview up, the preview sizes the camera reports reach it. */
    private suspend fun awaitCameraConfiguration() {
        // Waits with no time limit. The loop ends only when startCapture sets captureStarted, or
        // when the job is cancelled, because delay then throws CancellationException.
        while (!captureStarted) delay(50)
        SizeCollection(this).invoke(this)
    }

    private suspend fun logPermissionState() {
        val granted = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        Log.d(Helpers.tagOf(this), "camera permission granted: $granted")
    }

    /** Clears the prompt once the time the last prompt gave for it has passed. */
    private suspend fun hideMessageAfterTimeout() {
        // A positive timeoutMillis is taken and reset to 0, and then waited out. If no prompt has
        // set a new timeout by the end of the wait, showCloseButton's call runs. For example, a
        // prompt sets 3000: the loop zeroes it and sleeps 3 s. If another prompt set 2000 in the
        // meantime, nothing is shown, and the next pass waits those 2 s instead. With nothing
        // pending, the loop checks every 100 ms.
        while (job.isActive) {
            val timeout = charHandler.timeoutMillis
            if (timeout <= 0L) {
                delay(100)
                continue
            }
            charHandler.timeoutMillis = 0L
            delay(timeout)
            if (charHandler.timeoutMillis == 0L) {
                // When the capture-start dispatch case launches this loop it runs on Default. The
                // view change is therefore switched to the main thread, the only thread allowed to
                // touch views.
                withContext(Dispatchers.Main) { showCloseButton() }
            }
        }
    }

    private suspend fun updateFrames() {
        startPolling(this)
    }

    private suspend fun countDisplayedFrames() {
        ProgressCollector(this).collectProgress()
    }

    /** The session's status lines, shown while the device switch is on. */
    private suspend fun logPeriodically() {
        StatusLambda(this).invoke(this)
    }

    private suspend fun trackOrientation() {
        // The orientation emitter is started before emitOrientation runs.
        OrientationEmitter(this).startCoroutine()
        emitOrientation(this)
    }

    /** The session's commands drive the views. */
    private suspend fun runOverlayLoop() {
        SessionFlowLambda(this).invoke(this)
    }

    private suspend fun observeState() {
        StateCollector(this).collectState()
    }

    /** After the GL preview's own permission request: the capture starts once it is granted. */
    private suspend fun awaitPermissionResult() {
        // Checks every 100 ms until the CAMERA permission is granted or the job ends. If the user
        // never grants the permission, the loop runs until onDestroy cancels the job.
        while (job.isActive &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            delay(100)
        }
        // The isActive check skips cancelJobs' call when the loop ended because the screen was
        // destroyed rather than because the permission was granted.
        if (job.isActive) cancelJobs()
    }

    companion object {
        private var counterBase = 0
        private var counterMod = 1

        // Static counter setup; throws if the computed value is even
        init {
            // With counterBase at 0, i1 is (0 and 6) + (0 or 6) − 1 = 5, so counterMod becomes 5
            // and the odd value lets initialization finish. A throw here would make the companion
            // fail to load with ExceptionInInitializerError.
            val i = counterBase
            val i1 = (i and 6) + (i or 6) - 1
            counterMod = i1 % 128
            if (i1 % 2 == 0) {
                throw NullPointerException()
            }
        }

        // Counters mixed on every dispatched call
        private var stateIndex: Int = 0
        /**
         * Like stateIndex, it is only ever assigned a sum modulo 128. The dispatch cases that
         * touch it assign from non-negative sums, so it stays in 0..127 there.
         */
        private var stateIndex2: Int = 0

        // Routes a call to the member selected by the value computed from key, mask and identityHash
        @JvmStatic
        fun dispatch(args: Array<Any?>, key: Int, mask: Int, identityHash: Int): Any? {
            val invertedMask = mask.inv()
            val combined = invertedMask or key
            return when (key * 624 + mask * -622 + (combined or identityHash).inv() * 623 +
                    ((mask or key.inv()).inv() or identityHash.inv()) * -623 +
                    ((key or identityHash).inv() or (combined.inv() or (invertedMask or identityHash).inv())) * 623) {

                1 -> {
                    return handleEvent3(args)
                }

                2 -> {
                    return getFrameHolder(args)
                }

                3 -> {
                    return requestCameraPermission(args)
                }

                4 -> {
                    return getOverlay(args)
                }

                5 -> {
                    return setupViews(args)
                }

                6 -> {
                    return applyFilterStyle(args)
                }

                7 -> {
                    return getMessageView(args)
                }

                8 -> {
                    return setWindowAlpha(args)
                }

                9 -> {
                    return getPresenter(args)
                }

                10 -> {
                    return applyTopMargin(args)
                }

                11 -> {
                    // Starts the capture's background work in the given scope, each coroutine on
                    // Default. Three coroutines are launched before session.start() and five after
                    // it. Only the last one, running runOverlayLoop, is returned as the Job, so a
                    // caller can cancel just that loop. A null view model throws after the first
                    // three coroutines are already running.
                    val activity = args[0] as CodecProvider
                    val scope = args[1] as CoroutineScope
                    val zero = 2 % 2
                    scope.launch(Dispatchers.Default) { activity.awaitCameraConfiguration() }
                    scope.launch(Dispatchers.Default) { activity.logPermissionState() }
                    scope.launch(Dispatchers.Default) { activity.hideMessageAfterTimeout() }
                    val session = activity.viewModel
                    if (session == null) {
                        stateIndex = (stateIndex2 + 0x39) % 128
                        throw UninitializedPropertyAccessException("")
                    } else {
                        stateIndex = (stateIndex2 + 0x2f) % 128
                    }
                    session.start()
                    scope.launch(Dispatchers.Default) { activity.updateFrames() }
                    scope.launch(Dispatchers.Default) { activity.countDisplayedFrames() }
                    scope.launch(Dispatchers.Default) { activity.logPeriodically() }
                    scope.launch(Dispatchers.Default) { activity.trackOrientation() }
                    // Launched last, and its Job is the value this case hands back to the caller.
                    val job = scope.launch(Dispatchers.Default) { activity.runOverlayLoop() }
                    stateIndex = (stateIndex2 + 17) % 128
                    return job
                }
                12 -> {
                    val activity = args[0] as CodecProvider
                    val zero = 2 % 2
                    // Lets the content draw behind the system bars and hides the status and
                    // navigation bars. With BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, a swipe shows
                    // the bars briefly over the content and they hide again on their own.
                    // getContentFrame()!! throws if the content frame is null.
                    WindowCompat.setDecorFitsSystemWindows(activity.window, false)
                    WindowInsetsControllerCompat(activity.window, activity.getContentFrame()!!).run {
                        hide(WindowInsetsCompat.Type.systemBars())
                        systemBarsBehavior =
                            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    }
                    stateIndex = (stateIndex2 + 0x2d) % 128
                    return null
                }
                13 -> {
                    return updateLabel(args)
                }
                14 -> {
                    return handleEvent(args)
                }
                15 -> {
                    val activity = args[0] as CodecProvider
                    // Turns one required and one optional string resource id into text. A null
                    // second id leaves the extra text null. Both values then go to showMessage's
                    // triple. Casting through Number accepts any boxed numeric type for the first
                    // id.
                    val textRes = (args[1] as Number).toInt()
                    val extraTextRes = args[2] as Int?
                    val zero = 2 % 2
                    stateIndex2 = (stateIndex + 0x69) % 128
                    val text = activity.getString(textRes)
                    val extraText = if (extraTextRes == null) {
                        val reduced = (stateIndex + 0x43) % 128
                        stateIndex2 = reduced
                        stateIndex = (reduced + 11) % 128
                        null
                    } else {
                        activity.getString(extraTextRes).also {
                            stateIndex2 = (stateIndex + 0x53) % 128
                        }
                    }
                    dispatch(
                        arrayOf<Any?>(
                            activity, text, extraText
                        ), 185980241, -185980179, System.identityHashCode(activity)
                    )
                    stateIndex = (stateIndex2 + 0x57) % 128
                    return null
                }
                16 -> {
                    return startCapture(args)
                }
                17 -> {
                    return getImageView(args)
                }
                18 -> {
                    // Rebuilds a one-element array holding only the activity and calls
                    // clearIndexedValues' triple with it.
                    val forwarded = arrayOfNulls<Any>(1)
                    val activity = args[0] as CodecProvider
                    forwarded[0] = activity
                    val zero = 2 % 2
                    stateIndex2 = (stateIndex + 0xf) % 128
                    dispatch(forwarded, -2090168435, 2090168454, System.identityHashCode(activity))
                    stateIndex = (stateIndex2 + 0x31) % 128
                    return null
                }
                19 -> {
                    return startCoroutineOnMain(args)
                }
                20 -> {
                    return getPermissionState(args)
                }
                21 -> {
                    return setBackgroundColor2(args)
                }
                22 -> {
                    return getSessionResult(args)
                }
                23 -> {
                    val activity = args[0] as CodecProvider
                    val zero = 2 % 2
                    // Main.immediate runs observeState right away when this case is already on the
                    // main thread, up to the first suspension, instead of posting it for later.
                    activity.launch(Dispatchers.Main.immediate) { activity.observeState() }
                    stateIndex2 = (stateIndex + 0x63) % 128
                    return null
                }
                24 -> {
                    val forwarded = arrayOfNulls<Any>(1)
                    val activity = args[0] as CodecProvider

                    forwarded[0] = activity
                    val zero = 2 % 2
                    stateIndex2 = (stateIndex + 0x47) % 128

                    (dispatch(forwarded, -1612906484, 1612906488, System.identityHashCode(activity)) as OverlayView).setPermissionsDelegate {
                        releaseResources(activity)
                    }
                    stateIndex = (stateIndex2 + 0x39) % 128
                    return null
                }
                25 -> {
                    return loadTypeface(args)
                }
                26 -> {
                    return setupWindow(args)
                }
                27 -> {
                    val activity = args[0] as CodecProvider
                    val zero = 2 % 2
                    val reduced = (stateIndex + 0x27) % 128
                    stateIndex2 = reduced
                    // Returns displayState, the rotation in degrees that initCamera stored: 0, 90,
                    // 180 or 270.
                    val state = activity.displayState
                    stateIndex = (reduced + 0x15) % 128
                    return state
                }
                28 -> {
                    return releaseAccessibility(args)
                }
                29 -> {
                    return getController(args)
                }
                30 -> {
                    return handleEvent2(args)
                }
                31 -> {
                    return goBack(args)
                }
                32 -> {
                    return announceText(args)
                }
                33 -> {
                    return startTask(args)
                }
                34 -> {
                    return isLightTheme(args)
                }
                35 -> {
                    return applyPromptStyle(args)
                }
                36 -> {
                    return getJob(args)
                }
                37 -> {
                    return getPreviewLayout(args)
                }
                38 -> {
                    return dispatchProgress(args)
                }
                39 -> {
                    return getStatusBarHeight(args)
                }
                40 -> {
                    val activity = args[0] as CodecProvider
                    val zero = 2 % 2
                    val next = stateIndex2 + 1
                    stateIndex = next % 128
                    // The branch depends on the parity of stateIndex2 + 1, that is on earlier
                    // dispatch history, not on the activity's own state. Both branches clear the
                    // text and hide the label (INVISIBLE).
                    if (next % 2 != 0) {
                        (dispatch(
                            arrayOf<Any?>(
                                activity
                            ), 1402287128, -1402287064, System.identityHashCode(activity)
                        ) as AppCompatTextView).text = ""
                        (dispatch(
                            arrayOf<Any?>(
                                activity
                            ), 1402287128, -1402287064, System.identityHashCode(activity)
                        ) as AppCompatTextView).visibility = View.INVISIBLE
                    } else {
                        (dispatch(
                            arrayOf<Any?>(
                                activity
                            ), 1402287128, -1402287064, System.identityHashCode(activity)
                        ) as AppCompatTextView).text = ""
                        (dispatch(
                            arrayOf<Any?>(
                                activity
                            ), 1402287128, -1402287064, System.identityHashCode(activity)
                        ) as AppCompatTextView).visibility = 4
                    }
                    stateIndex = (stateIndex2 + 0x25) % 128
                    return null
                }

                41 -> {
                    return createStateFlow(args)
                }
                42 -> {
                    return obtainScope(args)
                }
                43 -> {
                    return getTitleView(args)
                }
                44 -> {
                    return dispatchItems(args)
                }
                45 -> {
                    return updateOverlayVisibility(args)
                }
                46 -> {
                    return checkLabelText(args)
                }
                47 -> {
                    return configureCallbacks(args)
                }
                48 -> {
                    return loadIcon(args)
                }
                49 -> {
                    return applyUiState(args)
                }
                50 -> {
                    return scheduleUpdate(args)
                }
                51 -> {
                    return initCamera(args)
                }
                52 -> {
                    val activity = args[0] as CodecProvider
                    val zero = 2 % 2
                    stateIndex = (stateIndex2 + 0x17) % 128
                    // Returns the loadingState flow itself, not its current value, so the caller
                    // can observe the false that a Completed flash emits.
                    val state = activity.loadingState
                    stateIndex = (stateIndex2 + 0x65) % 128
                    return state
                }
                53 -> {
                    return getFrameLayout(args)
                }
                54 -> {
                    val activity = args[0] as CodecProvider
                    val zero = 2 % 2
                    // The callback is registered with the activity as its LifecycleOwner. It is
                    // active only while the activity is at least STARTED and is removed when the
                    // activity is destroyed. A back press goes through the same path as the cancel
                    // button, using the binding's mainButton.
                    object : OnBackPressedCallback(enabled = true) {
                        override fun handleOnBackPressed() {
                            // back is pressed... handle the same way as cancel button
                            activity.onCancelButtonClicked(activity.presenter!!.mainButton)
                        }
                    }.also { activity.onBackPressedDispatcher.addCallback(activity, it) }
                    stateIndex2 = (stateIndex + 113) % 128
                    return null
                }
                55 -> {
                    return bindImage(args)
                }
                56 -> {
                    val activity = args[0] as CodecProvider
                    val zero = 2 % 2
                    val reduced = (stateIndex + 0x21) % 128
                    stateIndex2 = reduced
                    // Returns the view model, which is null only if onCreate has finished the
                    // activity.
                    val session = activity.viewModel
                    stateIndex = (reduced + 0x2b) % 128
                    return session
                }
                57 -> {
                    return setSession(args)
                }
                58 -> {
                    return updateVisibility(args)
                }
                59 -> {
                    val activity = args[0] as CodecProvider
                    val zero = 2 % 2
                    val reduced = (stateIndex + 73) % 128
                    stateIndex2 = reduced
                    val binding = activity.presenter
                    if (binding == null) {
                        stateIndex = (reduced + 0x19) % 128
                        throw UninitializedPropertyAccessException("")
                    } else {
                        stateIndex = (reduced + 0x53) % 128
                    }
                    // Returns the binding's contentView.
                    val view = binding.contentView
                    stateIndex = (stateIndex2 + 0x3f) % 128
                    return view
                }
                60 -> {
                    return getTitleView2(args)
                }
                61 -> {
                    return scaledDimension(args)
                }
                62 -> {
                    return dispatchChar(args)
                }
                63 -> {
                    return submitList(args)
                }
                64 -> {
                    return getStatusView(args)
                }
                65 -> {
                    return getLogoView(args)
                }
                66 -> {
                    return getPreview(args)
                }
                67 -> {
                    val forwarded = arrayOfNulls<Any>(1)
                    val activity = args[0] as CodecProvider
                    forwarded[0] = activity
                    val zero = 2 % 2
                    (dispatch(
                        forwarded, -1612906484, 1612906488, System.identityHashCode(activity)
                    ) as OverlayView).requestPermissions()
                    // Asks the overlay to request permissions and then polls on the main
                    // dispatcher until the CAMERA permission is granted. At that point
                    // awaitPermissionResult makes cancelJobs' call.
                    activity.launch(Dispatchers.Main) { activity.awaitPermissionResult() }
                    stateIndex = (stateIndex2 + 3) % 128
                    return null
                }
                68 -> {
                    return dispatchRequest(args)
                }
                69 -> {
                    val activity = args[0] as CodecProvider
                    val zero = 2 % 2
                    val reduced = (stateIndex + 0x2b) % 128
                    stateIndex2 = reduced
                    // Returns the orientation initCamera computed, or null before initCamera runs.
                    val current = activity.orientation
                    stateIndex = (reduced + 0x15) % 128
                    return current
                }
                70 -> {
                    return dismissIfFinishing(args)
                }
                71 -> {
                    val forwarded = arrayOfNulls<Any>(1)
                    val activity = args[0] as CodecProvider
                    forwarded[0] = activity
                    val zero = 2 % 2
                    stateIndex = (stateIndex2 + 0x63) % 128
                    val overlay = dispatch(
                        forwarded, -1612906484, 1612906488, System.identityHashCode(activity)
                    ) as OverlayView
                    stateIndex2 = (stateIndex + 69) % 128
                    return overlay
                }
                else -> {
                    // Every case number without its own label lands here, so a mistyped key pair
                    // still returns a value instead of failing at the when.
                    return getResult(args)
                }
            }
        }




        /**
         * Returns the errorState flow itself, not its current value.
         */
        @JvmStatic
        private fun getPermissionState(os: Array<Any?>): Any? {
            val x = os[0] as CodecProvider
            val t0: Int = 2 % 2
            // For any Ints, (a and b) + (a or b) equals a + b, so t1 is stateIndex2 + 19. With
            // stateIndex2 at 0, t1 is 19, stateIndex becomes 19, and the odd value lets the flow
            // be returned.
            val t1: Int = (stateIndex2 and 19) + (stateIndex2 or 19)
            stateIndex = t1 % 128
            val t2 = t1 % 2
            val t3: MutableStateFlow<Boolean> = x.errorState
            if (t2 == 0) {
                throw NullPointerException()
            }
            return t3
        }

        /**
         * Returns the ConditionChecker created in onCreate, or null before onCreate.
         */
        @JvmStatic
        private fun getController(os: Array<Any?>): Any? {
            val x = os[0] as CodecProvider
            val t0: Int = 2 % 2
            val t1: Int = stateIndex2
            val t2: Int = t1 and 111
            val t3: Int = (t1 xor 111) or t2
            // Twice the OR minus the XOR is the sum, so t4 is stateIndex2 + 111. From 0,
            // stateIndex becomes 111 and stateIndex2 becomes (111 + 33) % 128 = 16, an even value,
            // so the controller is returned.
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
            // Forwards the activity and the value, boxed as a Float, to setScale's triple. The
            // parity checks around the call only affect what happens after it.
            val os1 = arrayOfNulls<Any?>(2)
            val x = os[0] as CodecProvider?
            os1[0] = x
            val floatValue = (os[1] as Number).toFloat()
            val t0: Int = 2 % 2
            val t1: Int = stateIndex
            val t2: Int = ((t1 xor 89) or (t1 and 89)) shl 1
            val t3: Int = -((t1.inv() and 89) or (t1 and 89.inv()))
            val t4: Int = (t2 and t3) + (t3 or t2)
            stateIndex2 = t4 % 128
            val t5: Int = t4 % 2
            os1[1] = (floatValue)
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
            val t10: Int = ((t8 or t9) shl 1) - (t8 xor t9)
            stateIndex2 = t10 % 128
            if ((t10 % 2) != 0) {
                val t12: Int = 67 / 0
            }
            return null
        }

        /**
         * Returns the activity's CompletableJob. t4 reduces to stateIndex2 + 21 and t8 to
         * stateIndex2 + 95. From 0, t4 is 21, which is odd, so the job is returned and stateIndex
         * ends at 95.
         */
        @JvmStatic
        private fun getJob(os: Array<Any?>): Any? {
            val x = os[0] as CodecProvider
            val t0: Int = 2 % 2
            val t1: Int = stateIndex2
            val t2: Int = t1 and 21
            val t3: Int = (t1 xor 21) or t2
            val t4: Int = ((t2 or t3) shl 1) - (t2 xor t3)
            stateIndex = t4 % 128
            val t5: Int = t4 % 2
            val t6: CompletableJob = x.job
            if (t5 == 0) {
                throw NullPointerException()
            }
            val t7: Int = t1 and 95
            val t8: Int = t7 + ((t1 xor 95) or t7)
            stateIndex = t8 % 128
            val t9: Int = t8 % 2
            return t6
        }

        /**
         * Forwards the activity and the scope to launchScope's triple and returns whatever that
         * handler returns.
         */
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
            val t6: Int = (t5 xor 119) + ((t5 and 119) shl 1)
            stateIndex2 = t6 % 128
            if ((t6 % 2) != 0) {
                throw NullPointerException()
            }
            return t4
        }

        /**
         * Returns the view from getTitleText's triple. t2 reduces to stateIndex2 + 7, so from 0 it
         * is 7, which is odd, and the else branch runs.
         */
        @JvmStatic
        private fun getTitleView(os: Array<Any?>): Any? {
            val x = os[0] as CodecProvider?
            val t0: Int = 2 % 2
            val t1: Int = stateIndex2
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

        /**
         * Stores the given Session on the activity. A null session is accepted and clears the
         * field. t3 reduces to stateIndex + 109, and t8 to t4 + 41.
         */
        @JvmStatic
        private fun setSession(os: Array<Any?>): Any? {
            val x = os[0] as CodecProvider
            val value = os[1] as Session?
            val t0: Int = 2 % 2
            val t1: Int = stateIndex
            val t2: Int = t1 and 109
            val t3: Int = t2 + ((t1 xor 109) or t2)
            val t4: Int = t3 % 128
            stateIndex2 = t4
            val t5: Int = t3 % 2
            x.session = value
            if (t5 != 0) {
                throw NullPointerException()
            }
            val t6: Int = t4 and 41
            val t7: Int = (t4 xor 41) or t6
            val t8: Int = (t6 xor t7) + ((t6 and t7) shl 1)
            stateIndex = t8 % 128
            val t9: Int = t8 % 2
            return null
        }

        /**
         * Forwards the list and the continuation to processPackages' triple and returns its
         * result, which may be COROUTINE_SUSPENDED. t4 is stateIndex2 + 19. From 0, 19 is odd, so
         * the single call below runs, and t7 = 19 + 5 = 24 is even, so the result is returned.
         */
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
            val t7: Int = (t6 xor 5) + ((t6 and 5) shl 1)
            stateIndex2 = t7 % 128
            if ((t7 % 2) != 0) {
                throw NullPointerException()
            }
            return r0
        }

        /**
         * Does not use the activity at all. It returns the flow that CallbackFlags.dispatch gives
         * for an empty argument array, and the counters only decide whether the return is reached.
         */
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
            val t8: Int = (t6 xor t7) + ((t7 and t6) shl 1)
            stateIndex = t8 % 128
            if ((t8 % 2) == 0) {
                val t9: Int = 72 / 0
            }
            return t4
        }

        /**
         * Returns the binding's faceOverlayView. The isInitialized test only picks which counter
         * step runs; the read after it throws UninitializedPropertyAccessException if onCreate has
         * not set the binding.
         */
        @JvmStatic
        private fun getPresenter(os: Array<Any?>): Any? {
            val x = os[0] as CodecProvider
            val t0: Int = 2 % 2
            val t1: Int = stateIndex
            val t2: Int = ((t1 xor 59) or (t1 and 59)) shl 1
            val t3: Int = -((t1 and 59.inv()) or (t1.inv() and 59))
            val t4: Int = (t2 xor t3) + ((t2 and t3) shl 1)
            val t5: Int = t4 % 128
            stateIndex2 = t5
            val t6: Int = t4 % 2
            if (!x::presenter.isInitialized) {
                val t7: Int = t1 + 101
                stateIndex2 = t7 % 128
                val t8: Int = t7 % 2
            } else {
                val t7: Int = t5 + 17
                stateIndex = t7 % 128
                val t8: Int = t7 % 2
            }
            val t9: FaceOverlayView = x.presenter.faceOverlayView
            val t10: Int = stateIndex2
            val t11: Int = t10 and 107
            val t12: Int = t11 - ((t10 xor 107) or t11).inv() - 1
            stateIndex = t12 % 128
            if ((t12 % 2) == 0) {
                throw NullPointerException()
            }
            return t9
        }


        // Call counters stepped on every access; their parity selects the failing branches
        private var getOrientation: Int = 0
        /**
         * Both counters start at 0 and are written only as sums modulo 128, so they stay in
         * 0..127. getOrientation() and the view getters below step them, which shares them across
         * every activity instance.
         */
        private var androidx: Int = 0

        /**
         * Returns the binding's rectOverlay. From both counters at 0: step is 55, which is odd, so
         * there is no throw; with the binding set, getOrientation becomes (55 + 105) % 128 = 32;
         * end is 55 + 9 = 64, which is even, so the view is returned.
         */
        private fun getPreview(os: Array<Any?>): Any? {
            val activity = os[0] as CodecProvider
            val start = getOrientation
            val step = start + 55
            androidx = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            if (!activity::presenter.isInitialized) {
                androidx = (start + 65) % 128
            } else {
                getOrientation = (androidx + 105) % 128
            }
            // Throws when the binding has not been set yet
            val rectOverlay: RectOverlayView = activity.presenter.rectOverlay
            val end = androidx + 9
            getOrientation = end % 128
            if (end % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
            return rectOverlay
        }

        /**
         * Returns the binding's frameLayout. From 0, androidx moves to 9, then to 125 when the
         * binding is set, then to 71. The odd 71 lets the view be returned.
         */
        private fun getFrameLayout(os: Array<Any?>): Any? {
            val activity = os[0] as CodecProvider
            val start = getOrientation
            androidx = (start + 9) % 128
            if (!activity::presenter.isInitialized) {
                androidx = (start + 115) % 128
            } else {
                androidx = (start + 125) % 128
            }
            val frameLayout: FrameLayout = activity.presenter.frameLayout
            val end = getOrientation + 71
            androidx = end % 128
            if (end % 2 == 0) {
                throw NullPointerException()
            }
            return frameLayout
        }

        /**
         * Returns the binding's imageView, after stepping the counters by 27 and then by 105 or
         * 115 depending on whether the binding is set. The isInitialized test does not stop the
         * read that follows it.
         */
        private fun getImageView(os: Array<Any?>): Any? {
            val activity = os[0] as CodecProvider
            getOrientation = (androidx + 27) % 128
            if (!activity::presenter.isInitialized) {
                androidx = (getOrientation + 105) % 128
            } else {
                androidx = (getOrientation + 115) % 128
            }
            val imageView: ImageView = activity.presenter.imageView
            val end = androidx + 63
            getOrientation = end % 128
            if (end % 2 != 0) {
                throw NullPointerException()
            }
            return imageView
        }

        /**
         * Returns the binding's overlayView, the object most overlay calls in this class reach
         * through getBreakInfo's triple. From 0, step is 5 (odd, so the code continues), and
         * androidx ends at 7. No parity test follows the read.
         */
        private fun getOverlay(os: Array<Any?>): Any? {
            val activity = os[0] as CodecProvider
            val start = getOrientation
            val step = start + 5
            androidx = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            if (activity::presenter.isInitialized) {
                androidx = (start + 67) % 128
            }
            val overlayView: OverlayView = activity.presenter.overlayView
            androidx = (getOrientation + 7) % 128
            return overlayView
        }

        /**
         * Reads the object getDisplayState's triple returns, this time cast to Config.StateHolder,
         * and returns the view state that StateHolder.dispatch gives for it. This is the handler
         * for every case number dispatch does not list.
         */
        private fun getResult(os: Array<Any?>): Any? {
            val activity = os[0] as CodecProvider
            val step = androidx + 37
            getOrientation = step % 128
            val holder = dispatch(arrayOf<Any?>(activity), 976475560, -976475538,
                System.identityHashCode(activity)) as Config.StateHolder?
            val viewState = Config.StateHolder.dispatch(arrayOf<Any?>(holder), 186598845, -186598840,
                System.identityHashCode(holder)) as Config.ViewState?
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            return viewState
        }

        /**
         * Passes the PromptMessage, possibly null, on to applyChar's triple with the activity.
         */
        private fun handleEvent(os: Array<Any?>): Any? {
            val activity = os[0] as CodecProvider
            val message = os[1] as PromptMessage?
            val step = androidx + 65
            getOrientation = step % 128
            dispatch(arrayOf<Any?>(activity, message), -1594301193, 1594301239, System.identityHashCode(activity))
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            getOrientation = (androidx + 41) % 128
            return null
        }

        /**
         * Posts the message to the main thread through MainThread.dispatch as a Runnable that
         * calls handleCharEvent, so the prompt is handled there later rather than inside this
         * call.
         */
        private fun scheduleUpdate(os: Array<Any?>): Any? {
            val activity = os[0] as CodecProvider
            val message = os[1] as PromptMessage?
            val step = androidx + 23
            getOrientation = step % 128
            MainThread.dispatch(arrayOf<Any?>(Runnable { handleCharEvent(activity, message) }), -680223489, 680223493,
                System.currentTimeMillis().toInt())
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            androidx = (getOrientation + 75) % 128
            return null
        }


        // Counters mixed on every call; their parity selects branches.

        private fun bindImage(os: Array<Any?>): Any? {
            val iconArgs = arrayOfNulls<Any>(1)
            val sourceArgs = arrayOfNulls<Any>(1)
            val stateArgs = arrayOfNulls<Any>(1)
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
                // Each branch resolves the chain again, with a cast to the specific icon subtype,
                // before reading its content: a Bitmap here, a Drawable or a resource Int in the
                // branches below.
                val branch = stateIndex2 + 25
                stateIndex = branch % 128
                val branchParity = branch % 2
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
                    System.identityHashCode(imageSourceArgs[0])) as Config.Icon.BitmapIcon?
                imageView.setImageBitmap(Config.Icon.BitmapIcon.dispatch(imageArgs, -1367947465, 1367947468,
                    System.identityHashCode(imageArgs[0])) as Bitmap?)
                val mixBase = stateIndex
                val mixed = (mixBase xor 0x5d) + ((mixBase and 0x5d) shl 1)
                stateIndex2 = mixed % 128
                val mixedParity = mixed % 2
            } else if (icon is Config.Icon.DrawableIcon) {
                val mixBase = stateIndex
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
                val doubled = (mixBase or 0x55) shl 1
                val negated = -((mixBase.inv() and 0x55) or (mixBase and 0x55.inv()))
                val mixed = (doubled xor negated) + ((negated and doubled) shl 1)
                stateIndex = mixed % 128
                val mixedParity = mixed % 2
            }
            val tintView = dispatch(arrayOf(thiz), -1892725864, 1892725923,
                System.identityHashCode(thiz)) as ImageView
            // SRC_IN keeps the image's alpha and replaces its colours with the source's Int
            // colour, so the icon shows as a single-colour silhouette.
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
                // Clicks reach onViewClick, which dispatches with the activity and the clicked
                // view.
                onViewClick(thiz, it)
            }
            val backgroundView: View = dispatch(arrayOf(thiz), -1892725864, 1892725923,
                System.identityHashCode(thiz)) as ImageView
            val backgroundRes: Int
            // isReady's triple picks the border: black when it reports true, white otherwise.
            if (dispatch(arrayOf(thiz), -1332784833, 1332784867, System.identityHashCode(thiz)) as Boolean) {
                val mixBase = stateIndex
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
                val mixed = ((mixBase and 0xd.inv()) or (mixBase.inv() and 0xd)) + ((mixBase and 0xd) shl 1)
                stateIndex = mixed % 128
                val mixedParity = mixed % 2
            }
            backgroundView.setBackgroundResource(backgroundRes)
            val exitBase = stateIndex2
            val exitMask = exitBase and 0x3b
            val exitMixed = (((exitBase xor 0x3b) or exitMask) shl 1) -
                (-((exitBase or 0x3b) and exitMask.inv())).inv() - 1
            stateIndex = exitMixed % 128
            val exitParity = exitMixed % 2
            return null
        }

        /**
         * Hands the press to the activity's back dispatcher. The dispatcher runs the most recently
         * added enabled callback, such as the one from dispatch case 54, and finishes the activity
         * itself when no callback is enabled. entry reduces to stateIndex2 + 101.
         */
        private fun goBack(os: Array<Any?>): Any? {
            val thiz = os[0] as CodecProvider
            val view = os[1] as View
            val zero = 2 % 2
            val entryBase = stateIndex2
            val entry = (entryBase xor 0x66) + ((entryBase and 0x66) shl 1) - 1
            stateIndex = entry % 128
            val entryParity = entry % 2
            thiz.onBackPressedDispatcher.onBackPressed()
            val exitBase = stateIndex2
            val exitFlip = exitBase xor 0x57
            val exitMixed = (((exitBase and 0x57) or exitFlip) shl 1) - (-exitFlip).inv() - 1
            stateIndex = exitMixed % 128
            if (exitMixed % 2 == 0) {
                throw NullPointerException()
            }
            return null
        }

        /**
         * Mirrors the view state (getViewState's triple) onto the overlay. An active state sets
         * the filter style that the state supplies, an inactive state sets CLEAR, and any other
         * value, including null, leaves the overlay as it is. entry is stateIndex2 + 59.
         */
        private fun applyFilterStyle(os: Array<Any?>): Any? {
            val thiz = os[0] as CodecProvider
            val zero = 2 % 2
            val entryBase = stateIndex2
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
            // The view state is fetched again, cast to ActiveViewState, to read its FilterStyle
            // through ActiveViewState.dispatch.
            if (isActive) {
                val overlay = dispatch(arrayOf(thiz), -1612906484, 1612906488,
                    System.identityHashCode(thiz)) as OverlayView
                val styleArgs = arrayOfNulls<Any>(1)
                styleArgs[0] = dispatch(arrayOf(thiz), -1754997263, 1754997263,
                    System.identityHashCode(thiz)) as Config.ViewState.ActiveViewState?
                overlay.setNaturalFilterStyle(Config.ViewState.ActiveViewState.dispatch(styleArgs, -907125863, 907125863,
                    System.identityHashCode(styleArgs[0])) as Config.FilterStyle)
                val mixBase = stateIndex
                val mixedOr = mixBase or 0x7b
                val mixed = (mixedOr shl 1) - (-((mixBase and 0x7b).inv() and mixedOr)).inv() - 1
                stateIndex2 = mixed % 128
                val mixedParity = mixed % 2
                return null
            }
            if (viewState is Config.ViewState.InactiveViewState) {
                val mixBase = stateIndex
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
            val exitMixed = (exitBase xor 0x4f) + ((exitBase and 0x4f) shl 1)
            stateIndex2 = exitMixed % 128
            if (exitMixed % 2 != 0) {
                val trap = 80 / 0
            }
            return null
        }


        // Control-flow counters; their parity selects the branches below.
        private var controlStateA: Int = 0
        /**
         * Every write stores a non-negative sum modulo 128, so both counters stay in 0..127. As
         * companion fields, they are shared by every instance and every call. updateLabel and
         * startCapture keep controlStateA even and controlStateB odd, so B starts odd.
         */
        private var controlStateB: Int = 1

        // Shows the label's text on the activity's text view when it differs from what is shown.
        @JvmStatic
        private fun checkLabelText(args: Array<Any?>): Any? {
            // Updates the message text view only when the label's text differs from what the view
            // already shows, so a repeated prompt does not set the same text again. A null label
            // changes nothing but the counters. The label's two strings, read through
            // PromptMessage.dispatch, go to applyTextStyle's triple together with the view.
            val activity = args[0] as CodecProvider
            val label = args[1] as PromptMessage?
            val unusedRemainder = 2 % 2
            // entryNext reduces to controlStateB + 115. With controlStateB at its initial 1 that
            // is 116, so controlStateA becomes 116 and the even value lets the label be checked.
            val entry = controlStateB
            val entryShifted = ((entry xor 0x73) or (entry and 0x73)) shl 1
            val entryNegated = -((entry.inv() and 0x73) or (entry and 0x73.inv()))
            val entryNext = (entryShifted xor entryNegated) + ((entryNegated and entryShifted) shl 1)
            controlStateA = entryNext % 128
            if (entryNext % 2 != 0) {
                throw NullPointerException()
            }
            if (label != null) {
                // The view's current text is compared as a String. The label's first string is
                // compared by value, so an equal string held in another object still counts as the
                // same text.
                if (PromptMessage.dispatch(arrayOf<Any?>(label), -1616013824, 1616013828,
                        System.identityHashCode(label)) as String? !=
                    (dispatch(arrayOf<Any?>(activity), 1402287128, -1402287064,
                        System.identityHashCode(activity)) as AppCompatTextView).text.toString()
                ) {
                    val changedStep = controlStateB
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
                    if (changedBranch % 2 != 0) {
                        val setLabelArgs = arrayOfNulls<Any>(4)
                        val viewArgs = arrayOf<Any?>(activity)
                        setLabelArgs[0] = activity
                        setLabelArgs[1] = dispatch(viewArgs, 1402287128, -1402287064,
                            System.identityHashCode(activity)) as AppCompatTextView?
                        setLabelArgs[2] = PromptMessage.dispatch(arrayOf<Any?>(label), -1616013824, 1616013828,
                            System.identityHashCode(label)) as String?
                        setLabelArgs[3] = PromptMessage.dispatch(arrayOf<Any?>(label), 167414472, -167414470,
                            System.identityHashCode(label)) as String?
                        dispatch(setLabelArgs, 1674917968, -1674917955, System.identityHashCode(activity))
                        val crash = 1 / 0
                    } else {
                        val setLabelArgs = arrayOfNulls<Any>(4)
                        val viewArgs = arrayOf<Any?>(activity)
                        setLabelArgs[0] = activity
                        setLabelArgs[1] = dispatch(viewArgs, 1402287128, -1402287064,
                            System.identityHashCode(activity)) as AppCompatTextView?
                        setLabelArgs[2] = PromptMessage.dispatch(arrayOf<Any?>(label), -1616013824, 1616013828,
                            System.identityHashCode(label)) as String?
                        setLabelArgs[3] = PromptMessage.dispatch(arrayOf<Any?>(label), 167414472, -167414470,
                            System.identityHashCode(label)) as String?
                        dispatch(setLabelArgs, 1674917968, -1674917955, System.identityHashCode(activity))
                    }
                    val doneStep = controlStateA
                    val doneMixed = doneStep xor 0x2b
                    val doneCarry = -(-((doneStep and 0x2b) shl 1))
                    val doneNext = (doneMixed and doneCarry) + (doneCarry or doneMixed)
                    controlStateB = doneNext % 128
                    val doneParity = doneNext % 2
                } else {
                    val sameStep = controlStateB
                    val sameLow = sameStep and 0x17
                    val sameNext = (((sameStep xor 0x17) or sameLow) shl 1) - ((sameStep or 0x17) and sameLow.inv())
                    controlStateA = sameNext % 128
                    val sameParity = sameNext % 2
                }
            }
            val exitStep = controlStateB
            val exitNext = ((exitStep and 0x41.inv()) or (exitStep.inv() and 0x41)) -
                (-(-((exitStep and 0x41) shl 1))).inv() - 1
            controlStateA = exitNext % 128
            val exitParity = exitNext % 2
            return null
        }

        // On first call, sets up the face overlay and applies its oval scale factor.
        @JvmStatic
        private fun startCapture(args: Array<Any?>): Any? {
            // Sets the overlay up only on the first call; later calls only step counters.
            // entryNext reduces to controlStateA + 81, so from 0 controlStateB becomes 81.
            val activityArgs = arrayOfNulls<Any>(1)
            val activity = args[0] as CodecProvider
            activityArgs[0] = activity
            val unusedRemainder = 2 % 2
            val entry = controlStateA
            val entryNext = ((entry or 0x52) shl 1) - (entry xor 0x52) - 1
            controlStateB = entryNext % 128
            val entryParity = entryNext % 2
            val activityTag = Helpers.dispatch(activityArgs, -1701860660, 1701860660,
                System.currentTimeMillis().toInt()) as String?
            if (!activity.captureStarted) {
                val startStep = controlStateA
                val startNext = (startStep xor 0x71) + ((startStep and 0x71) shl 1)
                controlStateB = startNext % 128
                val startParity = startNext % 2
                // Set before the setup below, so a re-entrant call skips the setup. It also
                // releases awaitCameraConfiguration's wait. If a missing controller, orientation
                // or config throws further down, the flag is already true and a later call will
                // not retry the setup.
                activity.captureStarted = true
                val startTag = Helpers.dispatch(arrayOf<Any?>(activity), -1701860660, 1701860660,
                    System.currentTimeMillis().toInt()) as String?
                val overlayView = dispatch(arrayOf<Any?>(activity), -1612906484, 1612906488,
                    System.identityHashCode(activity)) as OverlayView?
                var cameraController = activity.cameraController
                // A null camera controller throws UninitializedPropertyAccessException here. The
                // same happens with a null orientation or config below, so initCamera has to have
                // run first.
                if (cameraController == null) {
                    val cameraStep = controlStateA
                    val cameraNext = (cameraStep and 0x6d) + (cameraStep or 0x6d)
                    controlStateB = cameraNext % 128
                    val cameraParity = cameraNext % 2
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
                    System.identityHashCode(activity)) as Config.DisplayState?
                var orientation = activity.orientation
                if (orientation == null) {
                    val orientationStep = controlStateB
                    val orientationLow = orientationStep and 0x69
                    val orientationHigh = ((orientationStep xor 0x69) or orientationLow) shl 1
                    val orientationNegated = -((orientationStep or 0x69) and orientationLow.inv())
                    val orientationNext = (orientationHigh and orientationNegated) + (orientationNegated or orientationHigh)
                    controlStateA = orientationNext % 128
                    val orientationParity = orientationNext % 2
                    Intrinsics.throwUninitializedPropertyAccessException("")
                    val afterNext = controlStateA + 77
                    controlStateB = afterNext % 128
                    val afterParity = afterNext % 2
                    orientation = null
                } else {
                    val orientationStep = controlStateA
                    val orientationMixed = orientationStep xor 0x15
                    val orientationHigh = ((orientationStep and 0x15) or orientationMixed) shl 1
                    val orientationNegated = -orientationMixed
                    val orientationNext = (orientationHigh and orientationNegated) + (orientationHigh or orientationNegated)
                    controlStateB = orientationNext % 128
                    val orientationParity = orientationNext % 2
                }
                var config = activity.config
                if (config == null) {
                    val configStep = controlStateA
                    val configNext = ((configStep or 0x18) shl 1) - (configStep xor 0x18) - 1
                    controlStateB = configNext % 128
                    if (configNext % 2 == 0) {
                        Intrinsics.throwUninitializedPropertyAccessException("")
                        throw NullPointerException()
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("")
                    config = null
                } else {
                    val configStep = controlStateB
                    val configLow = configStep and 0x1b
                    val configNext = configLow - ((configStep xor 0x1b) or configLow).inv() - 1
                    controlStateA = configNext % 128
                    val configParity = configNext % 2
                }
                // The overlay is set up with the controller, the display state, the orientation
                // from initCamera and the config's overlay options. overlayView!! throws if
                // getBreakInfo's triple returned null.
                overlayView!!.setup(cameraController, layout, orientation, config!!.overlayOptions())
                val calculatorArgs = arrayOfNulls<Any>(1)
                val calculator = dispatch(arrayOf<Any?>(activity), 2005536321, -2005536312,
                    System.identityHashCode(activity)) as FaceOverlayView?
                calculatorArgs[0] = calculator
                // The scale factor is the Float that FaceOverlayView.dispatch reports for the face
                // overlay. It is set on the overlay now and set again when the launched
                // main-dispatcher block runs applyScaleFactor.
                val scaleFactor = FaceOverlayView.dispatch(calculatorArgs, 1194166192, -1194166182,
                    System.identityHashCode(calculator)) as Float
                (dispatch(arrayOf<Any?>(activity), -1612906484, 1612906488,
                    System.identityHashCode(activity)) as OverlayView).setHovalScaleFactor(scaleFactor)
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

        // Bookkeeping counters that every branch updates

        // Applies one event to the given activity; its views are fetched through dispatch()
        private suspend fun handleEvent2(layoutCompressor: CodecProvider, state: AnimationModels.GpaFlash) {
            val n0 = 2 % 2

            // Check derived from the activity's identity hash
            val hash = System.identityHashCode(layoutCompressor)
            // A comparison between two values computed from the activity's identity hash decides,
            // before any state is looked at, whether the call throws.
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
            var unit: Unit? = null
            if (n23 <= ((n40 or n41) shl 1) - (n41 xor n40)) {
                state == AnimationModels.GpaFlash.Dismissed
                throw NullPointerException()
            }
            // Dismissed goes to the final else branch. Every other state is matched in the chain
            // inside this branch.
            if (state != AnimationModels.GpaFlash.Dismissed) {
                if (state == AnimationModels.GpaFlash.Shown) {
                    val n46 = stateIndex
                    val n47 = ((n46 and 1.inv()) or (n46.inv() and 1)) - ((n46 and 1) shl 1).inv() - 1
                    stateIndex2 = n47 % 128
                    val n48 = n47 % 2
                    val os1 = arrayOfNulls<Any>(1)
                    os1[0] = dispatch(arrayOf<Any?>(layoutCompressor), 2005536321, -2005536312,
                        System.identityHashCode(layoutCompressor)) as FaceOverlayView
                    FaceOverlayView.dispatch(os1, 5569385, -5569366, System.identityHashCode(os1[0]))
                    val n49 = stateIndex2
                    val n45 = (n49 xor 0x12) + ((n49 and 0x12) shl 1) - 1
                    stateIndex = n45 % 128
                    val n50 = n45 % 2
                } else if (state == AnimationModels.GpaFlash.Hidden) {
                    val n46 = stateIndex
                    val n47 = n46 xor 0x45
                    val n48 = (n46 and 0x45) shl 1
                    val n49 = (n47 xor n48) + ((n48 and n47) shl 1)
                    stateIndex2 = n49 % 128
                    val n50 = n49 % 2
                    val os1 = arrayOfNulls<Any>(1)
                    os1[0] = dispatch(arrayOf<Any?>(layoutCompressor), 2005536321, -2005536312,
                        System.identityHashCode(layoutCompressor)) as FaceOverlayView
                    FaceOverlayView.dispatch(os1, -1621263964, 1621263978, System.identityHashCode(os1[0]))
                    val n51 = -2 - (stateIndex2 + 14).inv()
                    stateIndex = n51 % 128
                    val n52 = n51 % 2
                } else {
                    // Completed is the only state that returns early. emit suspends until the
                    // value is set, and the counter update after the chain is skipped.
                    if (state == AnimationModels.GpaFlash.Completed) {
                        val n46 = stateIndex2
                        val n47 = ((n46 or 0x67) shl 1) - ((n46.inv() and 0x67) or (n46 and 0x67.inv()))
                        stateIndex = n47 % 128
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
                    // Failed clears the overlay on both parity paths; the odd path then throws
                    // after the clear.
                    if (state == AnimationModels.GpaFlash.Failed) {
                        val n46 = stateIndex
                        val n47 = (n46 or 0x35) shl 1
                        val n48 = -((n46.inv() and 0x35) or (n46 and 0x35.inv()))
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
                        val n53 = (n51 and n52) + (n52 or n51)
                        stateIndex = n53 % 128
                        val n54 = n53 % 2
                    } else if (state == AnimationModels.GpaFlash.Reset) {
                        val n46 = stateIndex2
                        val n47 = (n46 xor 0x7d) + ((n46 and 0x7d) shl 1)
                        stateIndex = n47 % 128
                        val n48 = n47 % 2
                        (dispatch(arrayOf<Any?>(layoutCompressor), -380804849, 380804851,
                            System.identityHashCode(layoutCompressor)) as ShimmerView).setImportantForAccessibility(2)
                        (dispatch(arrayOf<Any?>(layoutCompressor), -1612906484, 1612906488,
                            System.identityHashCode(layoutCompressor)) as OverlayView).initialize()
                        val n49 = -2 - (stateIndex + 100).inv()
                        stateIndex2 = n49 % 128
                        if (n49 % 2 != 0) {
                            val n50 = 2 % 5
                        }
                    } else if (state is AnimationModels.GpaFlash.Visible) {
                        // The root frame from getRootFrame's triple takes the visibility Int that
                        // Visible.dispatch reports for the state.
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
                        val n44 = n42 + (n43 shl 1)
                        stateIndex2 = n44 % 128
                        val n51 = n44 % 2
                    } else if (state is AnimationModels.GpaFlash.ReadyState) {
                        // The face overlay gets the Boolean that ReadyState.dispatch reports,
                        // passed as the second element of os1.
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
                        // The brightness Float goes to updateProgress' triple with the activity.
                        val n46 = stateIndex2
                        val n47 = n46 and 0x45
                        val n48 = ((n46 xor 0x45) or n47) shl 1
                        val n49 = -((n46 or 0x45) and n47.inv())
                        val n50 = ((n48 or n49) shl 1) - (n49 xor n48)
                        stateIndex = n50 % 128
                        if (n50 % 2 == 0) {
                            val os1 = arrayOfNulls<Any>(2)
                            os1[0] = layoutCompressor
                            val os2 = arrayOfNulls<Any>(1)
                            os2[0] = state
                            os1[1] = AnimationModels.GpaFlash.BrightnessState.dispatch(os2, 708282258, -708282257,
                                System.identityHashCode(os2[0])) as Float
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
                        // The histogram bitmap is shown on the close icon (getCloseIcon's triple).
                        // A null bitmap instead leaves that view INVISIBLE.
                        val n46 = stateIndex2
                        val n47 = n46 and 0x47
                        val n48 = (n46 xor 0x47) or n47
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
                        if (bitmap == null) {
                            val n51 = stateIndex
                            n50 = ((n51 or 0x43) shl 1) - (n51 xor 0x43)
                            stateIndex2 = n50 % 128
                        } else {
                            (dispatch(arrayOf<Any?>(layoutCompressor), 1414864229, -1414864164,
                                System.identityHashCode(layoutCompressor)) as ImageView).setVisibility(View.VISIBLE)
                            (dispatch(arrayOf<Any?>(layoutCompressor), 1414864229, -1414864164,
                                System.identityHashCode(layoutCompressor)) as ImageView).setImageBitmap(bitmap)
                            unit = Unit
                            val n52 = stateIndex2
                            n50 = (n52 xor 0x55) + ((n52 and 0x55) shl 1)
                            stateIndex = n50 % 128
                        }
                        val n51 = n50 % 2
                        // unit is set only when a bitmap was applied, so a null unit here means
                        // there was no bitmap and the view is hidden.
                        if (unit == null) {
                            val n52 = stateIndex2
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
                            val n44 = (n53 xor n54) + ((n54 and n53) shl 1)
                            stateIndex = n44 % 128
                            val n55 = n44 % 2
                        }
                    } else if (state is AnimationModels.GpaFlash.GpaFlashWithColor) {
                        // Reads the colour, a Float and a Long from the state. The colour goes to
                        // the overlay. The Float and the Long are each read a second time, and
                        // those second reads go to the face overlay as os1[1] and os1[2].
                        val n46 = stateIndex
                        val n47 = n46 and 0x13
                        val n48 = ((n46 xor 0x13) or n47) shl 1
                        val n49 = -((n46 or 0x13) and n47.inv())
                        val n50 = (n48 xor n49) + ((n49 and n48) shl 1)
                        stateIndex2 = n50 % 128
                        val n51 = n50 % 2
                        val overlayView = dispatch(arrayOf<Any?>(layoutCompressor), -1612906484, 1612906488,
                            System.identityHashCode(layoutCompressor)) as OverlayView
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
                        overlayView.setColor(color)
                        val faceOverlayView = dispatch(arrayOf<Any?>(layoutCompressor), 2005536321, -2005536312,
                            System.identityHashCode(layoutCompressor)) as FaceOverlayView
                        os2[0] = state
                        val floatValue = AnimationModels.GpaFlash.GpaFlashWithColor.dispatch(os3, -1241822910, 1241822912,
                            System.identityHashCode(state)) as Float
                        os1[0] = faceOverlayView
                        val longValue = AnimationModels.GpaFlash.GpaFlashWithColor.dispatch(os2, 566663624, -566663620,
                            System.identityHashCode(state)) as Long
                        os1[1] = floatValue
                        os1[2] = longValue
                        // The face overlay receives itself, the Float and the Long in that order.
                        FaceOverlayView.dispatch(os1, 1834272552, -1834272520, System.identityHashCode(faceOverlayView))
                        val n52 = stateIndex2
                        val n45 = (n52 and 0x25) + (n52 or 0x25)
                        stateIndex = n45 % 128
                        val n53 = n45 % 2
                    }
                }
            } else {
                // Dismissed only makes one FaceOverlayView.dispatch call on the face overlay.
                val os1 = arrayOfNulls<Any>(1)
                os1[0] = dispatch(arrayOf<Any?>(layoutCompressor), 2005536321, -2005536312,
                    System.identityHashCode(layoutCompressor)) as FaceOverlayView
                FaceOverlayView.dispatch(os1, -1585717842, 1585717849, System.identityHashCode(os1[0]))
                val n45 = stateIndex
                val n46 = n45 and 0x35
                val n47 = (n45 xor 0x35) or n46
                val n42 = n46 xor n47
                val n43 = n47 and n46
                val n44 = n42 + (n43 shl 1)
                stateIndex2 = n44 % 128
                val n48 = n44 % 2
            }
            val n45 = stateIndex2
            val n46 = n45 xor 0x53
            val n47 = (n45 and 0x53) shl 1
            val n48 = ((n46 or n47) shl 1) - (n47 xor n46)
            stateIndex = n48 % 128
            val n49 = n48 % 2
        }

        // Control-flow counters, kept modulo 128
        private var flowCounter = 0
        private var flowToggle = 0

        // Applies an animation event to the overlay view; os holds the activity and the event
        @JvmStatic
        private fun dispatchRequest(os: Array<Any?>): Any? {
            // Applies one animation to the overlay. NoFlashInstance sets the end-animation flag,
            // GpaFlash starts a flash with its Rect and Size, BlurProgress sets the inner blur,
            // DebugOverlay goes to onDebugOverlay's triple, and StartEndAnimation to
            // onStartEndAnimation's. Null or any other kind only steps the counters.
            val codecProvider = os[0] as CodecProvider
            val animation = os[1] as AnimationModels.Animation?
            val toggle = flowToggle
            val toggleOverlap = toggle and 9
            val shiftedMix = ((toggle xor 9) or toggleOverlap) shl 1
            val negatedRest = -((toggle or 9) and toggleOverlap.inv())
            val stepped = ((shiftedMix or negatedRest) shl 1) - (negatedRest xor shiftedMix)
            flowCounter = stepped % 128
            // The flag is true when flowCounter + 67 is even and false otherwise. stepped above
            // reduces to flowToggle + 9, so from 0 flowCounter is 9, next is 76, and the flag is
            // true.
            if (animation == AnimationModels.Animation.NoFlashInstance) {
                val next = flowCounter + 67
                flowToggle = next % 128
                if (next % 2 == 0) {
                    (dispatch(arrayOf<Any?>(codecProvider), -1612906484, 1612906488,
                            System.identityHashCode(codecProvider)) as OverlayView).setLAEndAnimationFlag(true)
                } else {
                    (dispatch(arrayOf<Any?>(codecProvider), -1612906484, 1612906488,
                            System.identityHashCode(codecProvider)) as OverlayView).setLAEndAnimationFlag(false)
                }
                return null
            }
            if (animation is AnimationModels.Animation.GpaFlash) {
                val base = flowToggle
                val next = (base and 0x68) + (base or 0x68) - 1
                flowCounter = next % 128
                val overlay = dispatch(arrayOf<Any?>(codecProvider), -1612906484,
                        1612906488, System.identityHashCode(codecProvider)) as OverlayView
                val orientationArgs = arrayOfNulls<Any>(1)
                val sizeArgs = arrayOfNulls<Any>(1)
                val rectArgs = arrayOfNulls<Any>(1)
                val flash = animation as AnimationModels.Animation.GpaFlash
                rectArgs[0] = flash
                sizeArgs[0] = flash
                val rect = AnimationModels.Animation.GpaFlash.invokeFlashMember(rectArgs, 1420605479, -1420605476,
                        System.identityHashCode(flash)) as Rect
                orientationArgs[0] = flash
                val size = AnimationModels.Animation.GpaFlash.invokeFlashMember(sizeArgs, 221118317, -221118316,
                        System.identityHashCode(flash)) as Size
                // The third member read from the flash is an Int that is not passed on. Only the
                // Rect and the Size reach startFlash.
                AnimationModels.Animation.GpaFlash.invokeFlashMember(orientationArgs, 64269361, -64269356,
                        System.identityHashCode(flash)) as Int
                overlay.startFlash(rect, size)
                val after = flowToggle
                val sum = (after and 0x71) + (after or 0x71)
                flowCounter = sum % 128
                return null
            }
            // The blur progress is the Float that BlurProgress.invokeBlurMember reports, passed to
            // setInnerBlurProgress.
            if (animation is AnimationModels.Animation.BlurProgress) {
                val next = flowCounter + 25
                flowToggle = next % 128
                if (next % 2 == 0) {
                    val overlay = dispatch(arrayOf<Any?>(codecProvider), -1612906484,
                            1612906488, System.identityHashCode(codecProvider)) as OverlayView
                    val blurArgs = arrayOfNulls<Any>(1)
                    blurArgs[0] = animation as AnimationModels.Animation.BlurProgress
                    overlay.setInnerBlurProgress(AnimationModels.Animation.BlurProgress.invokeBlurMember(blurArgs,
                            -1463229016, 1463229018, System.identityHashCode(blurArgs[0])) as Float)
                    53 / 0
                } else {
                    val overlay = dispatch(arrayOf<Any?>(codecProvider), -1612906484,
                            1612906488, System.identityHashCode(codecProvider)) as OverlayView
                    val blurArgs = arrayOfNulls<Any>(1)
                    blurArgs[0] = animation as AnimationModels.Animation.BlurProgress
                    overlay.setInnerBlurProgress(AnimationModels.Animation.BlurProgress.invokeBlurMember(blurArgs,
                            -1463229016, 1463229018, System.identityHashCode(blurArgs[0])) as Float)
                }
                return null
            }
            // Everything that is not a StartEndAnimation enters this block. Only DebugOverlay gets
            // a call here; other kinds fall through to the counter step and return.
            if (animation !is AnimationModels.Animation.StartEndAnimation) {
                if (animation is AnimationModels.Animation.DebugOverlay) {
                    val hash = System.identityHashCode(codecProvider)
                    val xorKey = 0x95164f1e.toInt() xor hash
                    val andKey = 0x95164f1e.toInt() and hash
                    val notOr = ((xorKey and andKey) or (xorKey xor andKey)).inv()
                    val mixed = (0x6afbf4f7 and notOr) or (notOr.inv() and 0x95040b08.toInt())
                    val masked = notOr and 0x95040b08.toInt()
                    val scaled = -(-(((masked and mixed) or (mixed xor masked)) * -502))
                    val firstSum = (0xc1b38a74.toInt() xor scaled) - ((scaled and 0xc1b38a74.toInt()) shl 1).inv() - 1
                    val inverted = hash.inv()
                    val flipped = (inverted.inv() and 0x95164f1e.toInt()) or (0x6ae9b0e1 and inverted)
                    val overlap = inverted and 0x95164f1e.toInt()
                    val combined = (overlap and flipped) or (flipped xor overlap)
                    val secondTerm = -((((combined and 0x60bbc437) or (combined xor 0x60bbc437)).inv() * -502).inv())
                    val secondSum = ((firstSum or secondTerm) shl 1) - (secondTerm xor firstSum) - 1
                    val notOrKey = ((hash and 0x9f443bc8.toInt()) or (0x9f443bc8.toInt() xor hash)).inv()
                    val keyAnd = 0x95164f1e.toInt() and notOrKey
                    val keyXor = (notOrKey or 0x95164f1e.toInt()) and keyAnd.inv()
                    val thirdTerm = -(-(((keyXor and keyAnd) or (keyXor xor keyAnd)) * 502))
                    val carry = secondSum and thirdTerm
                    val left = carry + ((thirdTerm xor secondSum) or carry)
                    val secondHash = System.identityHashCode(codecProvider)
                    val secondInverted = secondHash.inv()
                    val partial = (0x83084a3c.toInt() and secondInverted) or (secondHash and 0x7cf7b5c3)
                    val common = 0x83084a3c.toInt() and secondHash
                    val merged = (partial and common) or (partial xor common)
                    val cleared = (merged or merged.inv()) and merged.inv()
                    val xorMask = secondInverted xor 0x651e9a81
                    val andMask = secondInverted and 0x651e9a81
                    val maskUnion = (xorMask and andMask) or (xorMask xor andMask)
                    val swapped = (0x83084a3c.toInt() and maskUnion) or (maskUnion.inv() and 0x7cf7b5c3)
                    val kept = maskUnion and 0x7cf7b5c3
                    val weighted = -(((((swapped and kept) or (swapped xor kept)).inv()
                            or ((cleared and 0x64169081) or (0x64169081 xor cleared))) * -470).inv())
                    val offset = ((0xa3839d1a.toInt() or weighted) shl 1) - (weighted xor 0xa3839d1a.toInt())
                    val outer = ((0xe71edabd.toInt() and secondHash)
                            or ((0xe71edabd.toInt() and secondInverted) or (0x18e12542 and secondHash))).inv()
                    val notHash = (secondHash or secondInverted) and secondHash.inv()
                    val notHashXor = notHash xor 0x651e9a81
                    val notHashAnd = notHash and 0x651e9a81
                    val notHashUnion = (notHashAnd and notHashXor) or (notHashXor xor notHashAnd)
                    val lowBits = notHashUnion and 0x7cf7b5c3
                    val highBits = (notHashUnion or 0x7cf7b5c3) and lowBits.inv()
                    val inner = ((highBits and lowBits) or (highBits xor lowBits)).inv()
                    val outerXor = outer xor inner
                    val outerAnd = inner and outer
                    if (left > offset.inv() + (offset shl 1) + ((outerAnd and outerXor) or (outerXor xor outerAnd)) * 470) {
                        dispatch(arrayOf<Any?>(codecProvider, animation as AnimationModels.Animation.DebugOverlay),
                                1020559420, -1020559375, System.identityHashCode(codecProvider))
                        52 / 0
                    } else {
                        dispatch(arrayOf<Any?>(codecProvider, animation as AnimationModels.Animation.DebugOverlay),
                                1020559420, -1020559375, System.identityHashCode(codecProvider))
                    }
                }
                val base = flowCounter
                val shared = base and 0x7b
                val exclusive = (base or 0x7b) and shared.inv()
                val doubled = -(-(shared shl 1))
                val sum = (exclusive xor doubled) + ((exclusive and doubled) shl 1)
                flowToggle = sum % 128
                if (sum % 2 == 0) {
                    throw NullPointerException()
                }
                return null
            }
            // Only StartEndAnimation reaches this point. It goes to onStartEndAnimation's triple
            // with the activity.
            val base = flowToggle + 62
            val next = base.inv() + (base shl 1)
            flowCounter = next % 128
            if (next % 2 != 0) {
                dispatch(arrayOf<Any?>(codecProvider, animation as AnimationModels.Animation.StartEndAnimation),
                        -1632820814, 1632820861, System.identityHashCode(codecProvider))
                (null as Any?)!!.hashCode()
                throw NullPointerException()
            }
            dispatch(arrayOf<Any?>(codecProvider, animation as AnimationModels.Animation.StartEndAnimation),
                    -1632820814, 1632820861, System.identityHashCode(codecProvider))
            return null
        }

        // Control-flow counters, stepped on every branch taken


        private fun updateOverlayVisibility(args: Array<Any?>): Any? {
            // Shows the rectangle overlay (getRectOverlay's triple) when the update carries
            // DebugOverlayRects. It passes faceStartRect, faceTargetRect, faceRect and
            // screenCropRect, one per RectOverlayView call, and then makes one more call with the
            // view alone. Without rects the overlay is set to GONE.
            val activity = args[0] as CodecProvider?
            val update = args[1] as AnimationModels.OverlayModel.Update?
            flowCounter = (flowToggle + 0x73) % 128
            // A null update is passed on to the Update.dispatch call as it is. A null result means
            // there is nothing to draw.
            val overlay = AnimationModels.OverlayModel.Update.dispatch(arrayOf<Any?>(update), -1727638919, 1727638920,
                System.identityHashCode(update)) as DebugOverlayRects?
            val unit: Unit?
            if (overlay == null) {
                val next = flowToggle + 0x79
                flowCounter = next % 128
                if (next % 2 != 0) {
                    throw NullPointerException()
                }
                unit = null
            } else {
                (dispatch(arrayOf<Any?>(activity), 132488604, -132488538,
                    System.identityHashCode(activity)) as RectOverlayView).visibility = View.VISIBLE
                val firstView = dispatch(arrayOf<Any?>(activity), 132488604, -132488538,
                    System.identityHashCode(activity)) as RectOverlayView?
                val firstRect = overlay.faceStartRect
                RectOverlayView.getButtonClickListener(arrayOf<Any?>(firstView, firstRect), -720469116, 720469122,
                    System.identityHashCode(firstView))
                val secondView = dispatch(arrayOf<Any?>(activity), 132488604, -132488538,
                    System.identityHashCode(activity)) as RectOverlayView?
                val secondRect = overlay.faceTargetRect
                RectOverlayView.getButtonClickListener(arrayOf<Any?>(secondView, secondRect), -439799861, 439799863,
                    System.identityHashCode(secondView))
                val thirdView = dispatch(arrayOf<Any?>(activity), 132488604, -132488538,
                    System.identityHashCode(activity)) as RectOverlayView?
                val thirdRect = overlay.faceRect
                RectOverlayView.getButtonClickListener(arrayOf<Any?>(thirdView, thirdRect), -1124167639, 1124167639,
                    System.identityHashCode(thirdView))
                val fourthView = dispatch(arrayOf<Any?>(activity), 132488604, -132488538,
                    System.identityHashCode(activity)) as RectOverlayView?
                val fourthRect = overlay.screenCropRect
                RectOverlayView.getButtonClickListener(arrayOf<Any?>(fourthView, fourthRect), 2144169393, -2144169388,
                    System.identityHashCode(fourthView))
                val lastView = dispatch(arrayOf<Any?>(activity), 132488604, -132488538,
                    System.identityHashCode(activity)) as RectOverlayView?
                RectOverlayView.getButtonClickListener(arrayOf<Any?>(lastView), 550341544, -550341543,
                    System.identityHashCode(lastView))
                unit = Unit
                flowCounter = (flowToggle + 0x73) % 128
            }
            // GONE, unlike INVISIBLE, also frees the overlay's layout space while there are no
            // rects.
            if (unit == null) {
                flowCounter = (flowToggle + 0x6d) % 128
                (dispatch(arrayOf<Any?>(activity), 132488604, -132488538,
                    System.identityHashCode(activity)) as RectOverlayView).visibility = View.GONE
                flowCounter = (flowToggle + 0x37) % 128
            }
            flowToggle = (flowCounter + 0x29) % 128
            return null
        }

        /**
         * Applies an optional UI record to the message text view. Each field that
         * DoRecord.dispatch returns as null leaves that property unchanged. The fields are applied
         * in this order: accessibility importance, visibility, the indexed pair, an announcement,
         * text colour, background colour, and a Long handed to the prompt queue.
         */
        private fun applyUiState(args: Array<Any?>): Any? {
            val activity = args[0] as CodecProvider?
            val state = args[1] as AnimationModels.UiModel.DoRecord?
            flowToggle = (flowCounter + 0x71) % 128
            val important = AnimationModels.UiModel.DoRecord.dispatch(arrayOf<Any?>(state), -1141770556, 1141770563,
                System.identityHashCode(state)) as Boolean?
            if (important != null) {
                flowCounter = (flowToggle + 0x49) % 128
                val view = dispatch(arrayOf<Any?>(activity), 1402287128, -1402287064,
                    System.identityHashCode(activity)) as AppCompatTextView
                val mode: Int
                // false gives mode 2, IMPORTANT_FOR_ACCESSIBILITY_NO. true gives 0 (AUTO) or 1
                // (YES), depending on the parity of flowToggle + 0x69.
                if (!important) {
                    flowCounter = (flowToggle + 0x77) % 128
                    mode = 2
                } else {
                    val next = flowToggle + 0x69
                    flowCounter = next % 128
                    mode = if (next % 2 != 0) 0 else 1
                }
                view.importantForAccessibility = mode
                flowCounter = (flowToggle + 0x13) % 128
            }
            val visibility = AnimationModels.UiModel.DoRecord.dispatch(arrayOf<Any?>(state), 399230622, -399230619,
                System.identityHashCode(state)) as Int?
            if (visibility != null) {
                val next = flowToggle + 0x59
                flowCounter = next % 128
                (dispatch(arrayOf<Any?>(activity), 1402287128, -1402287064,
                    System.identityHashCode(activity)) as AppCompatTextView).visibility = visibility
                if (next % 2 != 0) {
                    throw NullPointerException()
                }
                flowToggle = (flowCounter + 77) % 128
            }
            val pair = AnimationModels.UiModel.DoRecord.dispatch(arrayOf<Any?>(state), -141799054, 141799060,
                System.identityHashCode(state)) as IntPair?
            if (pair != null) {
                flowCounter = (flowToggle + 0x1f) % 128
                val first = pair.getPrimary()
                val second = pair.getSecondary()
                // The pair's primary value is also passed as dispatch's fourth argument, as in
                // setIndexedValue, so it takes part in choosing the handler.
                dispatch(arrayOf<Any?>(activity, first, second), -1906104770, 1906104785, first)
                flowToggle = (flowCounter + 71) % 128
            }
            // The announcement is a string resource id. It is resolved with getString and read out
            // by accessibility services through announceForAccessibility; nothing is shown on
            // screen.
            val announcement = AnimationModels.UiModel.DoRecord.dispatch(arrayOf<Any?>(state), 1968918095, -1968918094,
                System.identityHashCode(state)) as Int?
            if (announcement != null) {
                flowToggle = (flowCounter + 0x23) % 128
                (dispatch(arrayOf<Any?>(activity), 1402287128, -1402287064,
                    System.identityHashCode(activity)) as AppCompatTextView)
                    .announceForAccessibility(activity!!.getString(announcement))
                flowCounter = (flowToggle + 61) % 128
            }
            val textColour = AnimationModels.UiModel.DoRecord.dispatch(arrayOf<Any?>(state), 1924718954, -1924718954,
                System.identityHashCode(state)) as Int?
            if (textColour != null) {
                val next = flowCounter + 0x6d
                flowToggle = next % 128
                (dispatch(arrayOf<Any?>(activity), 1402287128, -1402287064,
                    System.identityHashCode(activity)) as AppCompatTextView).setTextColor(textColour)
                if (next % 2 == 0) {
                    throw NullPointerException()
                }
                flowToggle = (flowCounter + 0x1b) % 128
            }
            val backgroundColour = AnimationModels.UiModel.DoRecord.dispatch(arrayOf<Any?>(state), 1076697072, -1076697068,
                System.identityHashCode(state)) as Int?
            if (backgroundColour != null) {
                val next = flowCounter + 0x5b
                flowToggle = next % 128
                (dispatch(arrayOf<Any?>(activity), 1402287128, -1402287064,
                    System.identityHashCode(activity)) as AppCompatTextView).setBackgroundColor(backgroundColour)
                if (next % 2 == 0) {
                    throw NullPointerException()
                }
            }
            val longValue = AnimationModels.UiModel.DoRecord.dispatch(arrayOf<Any?>(state), 699039678, -699039673,
                System.identityHashCode(state)) as Long?
            if (longValue != null) {
                System.identityHashCode(activity)
                System.identityHashCode(activity)
                // The Long goes to the activity's charHandler queue through EventQueue.dispatch.
                // activity!! throws when the record carries a Long but no activity was passed.
                val queue = activity!!.charHandler
                EventQueue.dispatch(arrayOf<Any?>(queue, longValue), 463924125, -463924125,
                    System.identityHashCode(queue))
                flowCounter = (flowToggle + 45) % 128
            }
            val next = flowCounter + 99
            flowToggle = next % 128
            if (next % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            return null
        }



        // Shows the text view and the image view only while the controller reports its condition as met.
        @JvmStatic
        private fun updateVisibility(os: Array<Any?>): Any? {
            // The values 0 and 4 written below are View.VISIBLE and View.INVISIBLE. The title text
            // is handled first and the close icon second; each reads the controller's condition
            // separately, so the two can disagree if the condition changes between the reads.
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
            stateIndex2 = i6 % 128
            val i7 = i6 % 2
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
            // A null controller has already thrown above, so this call only ever sees the
            // controller created in onCreate.
            if (ConditionChecker.dispatch(arrayOf<Any?>(controller), 1833783977, -1833783959, System.identityHashCode(controller)) as Boolean) {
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
            if (ConditionChecker.dispatch(arrayOf<Any?>(controller1), 1833783977, -1833783959, System.identityHashCode(controller1)) as Boolean) {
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
                i = 4
            }
            // i starts at 0 and becomes 4 only when the condition is false.
            view1.setVisibility(i)
            val i9 = stateIndex
            val i10 = (i9 xor 0x66) + ((i9 and 0x66) shl 1) - 1
            stateIndex2 = i10 % 128
            if (i10 % 2 == 0) return null
            throw NullPointerException()
        }

        /**
         * Launches SessionFinisher for this activity on the main dispatcher and returns at once,
         * without waiting for it.
         */
        @JvmStatic
        private fun startCoroutineOnMain(os: Array<Any?>): Any? {
            val os1 = os[0] as CodecProvider
            val i = 2 % 2
            os1.launch(Dispatchers.Main, block = SessionFinisher(os1))
            val i1 = stateIndex2
            val i2 = i1 and 9
            val i3 = i1 xor 9 or i2
            val i4 = ((i2 or i3) shl 1) - (i3 xor i2)
            stateIndex = i4 % 128
            if (i4 % 2 == 0) throw NullPointerException()
            return null
        }

        /**
         * Makes reset's call only when the activity is already finishing. A running activity is
         * left untouched.
         */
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

        /**
         * Loads the back icon (getBackIcon's triple) from the options' icon. The icon is read
         * again inside each branch, and an icon of no listed kind, or none at all, leaves the view
         * as it is.
         */
        @JvmStatic private final fun loadIcon(os: Array<Any?>): Any? {
            val p = os[0] as CodecProvider
            // The icon is read from the options each time it is needed.
            fun currentIcon(): Config.Icon? {
                val options = dispatch(arrayOf<Any?>(p), 976475560, -976475538, System.identityHashCode(p)) as Config.UiOptions?
                return Config.UiOptions.dispatch(arrayOf<Any?>(options), 1603028859, -1603028844, System.identityHashCode(options)) as Config.Icon?
            }
            when (currentIcon()) {
                is Config.Icon.BitmapIcon -> {
                    val view = dispatch(arrayOf<Any?>(p), -1549236856, 1549236873, System.identityHashCode(p)) as ImageView
                    val icon = currentIcon()
                        ?: throw NullPointerException("null cannot be cast to non-null type com.jallelor.sdk.impl.SessionOptions.Icon.BitmapIcon")
                    val bitmapIcon = icon as Config.Icon.BitmapIcon
                    view.setImageBitmap(Config.Icon.BitmapIcon.dispatch(arrayOf<Any?>(bitmapIcon), -1367947465, 1367947468, System.identityHashCode(bitmapIcon)) as Bitmap?)
                }
                is Config.Icon.DrawableIcon -> {
                    val view = dispatch(arrayOf<Any?>(p), -1549236856, 1549236873, System.identityHashCode(p)) as ImageView
                    val icon = currentIcon()
                        ?: throw NullPointerException("null cannot be cast to non-null type com.jallelor.sdk.impl.SessionOptions.Icon.DrawableIcon")
                    val drawableIcon = icon as Config.Icon.DrawableIcon
                    view.setImageDrawable(Config.Icon.DrawableIcon.dispatch(arrayOf<Any?>(drawableIcon), -776776259, 776776259, System.identityHashCode(drawableIcon)) as Drawable?)
                }
                is Config.Icon.ResourceIcon -> {
                    val view = dispatch(arrayOf<Any?>(p), -1549236856, 1549236873, System.identityHashCode(p)) as ImageView
                    val icon = currentIcon()
                        ?: throw NullPointerException("null cannot be cast to non-null type com.jallelor.sdk.impl.SessionOptions.Icon.ResourceIcon")
                    val resourceIcon = icon as Config.Icon.ResourceIcon
                    view.setImageResource(Config.Icon.ResourceIcon.dispatch(arrayOf<Any?>(resourceIcon), -2020496178, 2020496178, System.identityHashCode(resourceIcon)) as Int)
                }
                else -> {}
            }
            return null
        }

        /**
         * Three paths, each followed by a StateEmitLambda launch. If the permission is granted,
         * cancelJobs' call runs. If it was denied and a rationale should be shown,
         * PermissionReporter runs and no dialog is shown. Otherwise the system dialog opens.
         * shouldShowRequestPermissionRationale is false before the first request, so a first
         * request always takes the dialog path.
         */
        @JvmStatic private final fun requestCameraPermission(os: Array<Any?>): Any? {
            val p = os[0] as CodecProvider
            if (ContextCompat.checkSelfPermission(p, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                if (p.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    p.launch(Dispatchers.Default, block = PermissionReporter(p))
                } else {
                    Helpers.dispatch(arrayOf<Any?>(p), -1701860660, 1701860660, System.currentTimeMillis().toInt())
                    // Set just before the dialog opens, because the dialog pauses the activity and
                    // onPause must not read that pause as the user leaving.
                    p.adVisible = true
                    p.permissionLauncher.launch(Manifest.permission.CAMERA)
                }
            } else {
                // The same call onPermissionResult makes on a grant, so an earlier grant and a
                // fresh one lead to the same next step.
                dispatch(arrayOf<Any?>(p), -1187984857, 1187984873, System.identityHashCode(p))
            }
            p.launch(Dispatchers.Default, block = StateEmitLambda(p))
            return null
        }

        /**
         * Changes only a PaintDrawable background's paint colour, taking the colour from the
         * second element as an Int. A background of any other type, or none, is left unchanged.
         */
        @JvmStatic private final fun setBackgroundColor2(os: Array<Any?>): Any? {
            val p = os[0] as CodecProvider
            val i = (os[1] as Number).toInt()
            (dispatch(arrayOf<Any?>(p), 1402287128, -1402287064, System.identityHashCode(p)) as AppCompatTextView).background.let {
                if (it is PaintDrawable) {
                    it.paint.color = i
                }
            }
            return null
        }

        /**
         * Launches SessionFinisher on Default only when the flag is false. A true flag does
         * nothing.
         */
        @JvmStatic private final fun startTask(os: Array<Any?>): Any? {
            val p = os[0] as CodecProvider
            val flag = os[1] as Boolean
            if (!flag) {
                Helpers.dispatch(arrayOf<Any?>(p), -1701860660, 1701860660, System.currentTimeMillis().toInt())
                p.launch(Dispatchers.Default, block = SessionFinisher(p))
            }
            return null
        }


        private var callCounter = 0

        private var callParity = 0

        @JvmStatic
        private fun dispatchChar(args: Array<Any?>): Any? {
            // Wraps the title and message, either of which may be null, in a PromptMessage and
            // sends it into charHandler, the queue whose timeout hideMessageAfterTimeout watches.
            val provider = args[0] as CodecProvider
            val title = args[1] as String?
            val message = args[2] as String?
            val remainder = 2 % 2
            provider.charHandler.send(PromptMessage(title, message))
            // Advances the counter by 0x77; an even result deliberately faults.
            val counter = callCounter
            val mask = counter and 0x77
            val xor = (counter or 0x77) and mask.inv()
            val carry = mask shl 1
            val sum = (xor xor carry) + ((xor and carry) shl 1)
            callParity = sum % 128
            if (sum % 2 == 0) {
                val trap = 87 / 0
            }
            return null
        }

        /**
         * These companion wrappers pass System.currentTimeMillis() as dispatch's fourth argument
         * where the instance wrappers pass an identity hash.
         */
        @JvmStatic
        fun getLabelView(provider: CodecProvider): AppCompatTextView? {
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
            return dispatch(arrayOf<Any?>(provider), 719569973, -719569946, System.currentTimeMillis().toInt()) as Int
        }

        @JvmStatic
        fun setProgress(provider: CodecProvider, progressFraction: Float) {
            dispatch(arrayOf<Any?>(provider, progressFraction), 898213786, -898213748, System.currentTimeMillis().toInt())
        }

        @JvmStatic
        fun getBreakState(provider: CodecProvider): OverlayView? {
            return dispatch(arrayOf<Any?>(provider), -1144323475, 1144323546,
                System.currentTimeMillis().toInt()) as OverlayView?
        }

        @JvmStatic
        fun updateItems(provider: CodecProvider, items: List<*>?, continuation: Continuation<*>?): Any? {
            return dispatch(arrayOf<Any?>(provider, items, continuation), -1900776221, 1900776284,
                System.currentTimeMillis().toInt())
        }

        @JvmStatic
        fun bindCase(provider: CodecProvider, session: Session?) {
            dispatch(arrayOf<Any?>(provider, session), 348707560, -348707503, System.currentTimeMillis().toInt())
        }

        /**
         * This lookup feeds onPause, the back callback, the cancel button and initCamera. The
         * callers dereference its result with !!, so a null here throws NullPointerException in
         * them.
         */
        @JvmStatic
        internal fun getVolatileState(provider: CodecProvider): PreviewSession? {
            return dispatch(arrayOf<Any?>(provider), 2076547480, -2076547424,
                System.currentTimeMillis().toInt()) as PreviewSession?
        }

        @JvmStatic
        fun startCollecting(provider: CodecProvider, scope: CoroutineScope?): Any? {
            return dispatch(arrayOf<Any?>(provider, scope), 646126159, -646126117, System.currentTimeMillis().toInt())
        }

        /**
         * Called at the end of onCreate and from the overlay's permissions delegate, with the
         * activity as the only argument.
         */
        @JvmStatic
        private fun releaseResources(provider: CodecProvider) {
            dispatch(arrayOf<Any?>(provider), 1969808989, -1969808986, System.currentTimeMillis().toInt())
        }

        @JvmStatic
        private fun setFlag(provider: CodecProvider, isReady: Boolean) {
            dispatch(arrayOf<Any?>(provider, isReady), -1308658421, 1308658454, System.currentTimeMillis().toInt())
        }

        /**
         * The Runnable that configureCallbacks builds calls this at the end of a start-end
         * animation. onCreate also calls it directly.
         */
        @JvmStatic
        internal fun hideViews(provider: CodecProvider) {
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
            return dispatch(arrayOf<Any?>(), -63935485, 63935526, System.currentTimeMillis().toInt()) as MutableStateFlow<JalleLorSessionUIState>?
        }

        @JvmStatic
        private fun onPermissionResult(activity: CodecProvider, granted: Boolean) {
            // A grant makes the same dispatch call as requestCameraPermission's already-granted
            // path and awaitPermissionResult. A denial runs on Default, because emitting the
            // camera error suspends.
            if (granted) {
                dispatch(arrayOf<Any?>(activity), -1187984857, 1187984873, System.identityHashCode(activity))
            } else {
                // Denied: the caller hears CameraPermissionException and the screen closes.
                activity.launch(Dispatchers.Default) {
                    CameraPermissionEmitter(activity).emitCameraError()
                    clearChars(activity)
                }
            }
        }

        /**
         * Runs on the main dispatcher from the coroutine that startCapture launches, and sets the
         * same factor startCapture has already applied once.
         */
        @JvmStatic
        private fun applyScaleFactor(activity: CodecProvider, scaleFactor: Float) {
            (dispatch(arrayOf<Any?>(activity), -1612906484, 1612906488,
                System.identityHashCode(activity)) as OverlayView).setHovalScaleFactor(scaleFactor)
        }

        /**
         * These getters read the lateinit binding directly. Before onCreate assigns it, each of
         * them throws UninitializedPropertyAccessException.
         */
        private fun getFrameHolder(args: Array<Any?>): Any? = (args[0] as CodecProvider).presenter.shimmerView

        private fun getMessageView(args: Array<Any?>): Any? = (args[0] as CodecProvider).presenter.titleView

        private fun getStatusView(args: Array<Any?>): Any? = (args[0] as CodecProvider).presenter.messageView

        private fun getTitleView2(args: Array<Any?>): Any? = (args[0] as CodecProvider).presenter.hintView

        private fun getLogoView(args: Array<Any?>): Any? = (args[0] as CodecProvider).presenter.histogramView

        private fun getPreviewLayout(args: Array<Any?>): Any? = (args[0] as CodecProvider).presenter.root

        /** The screen's display options: those of the session's preview. */
        private fun getSessionResult(args: Array<Any?>): Any? = (args[0] as CodecProvider).viewModel?.frameConfig

        private fun setupViews(args: Array<Any?>): Any? {
            (args[0] as CodecProvider).setupViews()
            return null
        }

        private fun setWindowAlpha(args: Array<Any?>): Any? {
            (args[0] as CodecProvider).setWindowAlpha((args[1] as Number).toFloat())
            return null
        }

        private fun applyTopMargin(args: Array<Any?>): Any? {
            (args[0] as CodecProvider).positionTitle((args[1] as Number).toFloat())
            return null
        }

        /**
         * Unboxes the activity and runs its initCamera. It returns null as every side-effect
         * handler here does.
         */
        private fun initCamera(args: Array<Any?>): Any? {
            (args[0] as CodecProvider).initCamera()
            return null
        }

        /** Shows the prompt's visible text; the audible one is what accessibility services read. */
        private fun updateLabel(args: Array<Any?>): Any? {
            val view = args[1] as TextView?
            val visual = args[2] as String?
            val audible = args[3] as String?
            view?.text = visual
            // When no audible text is given, the visible text also serves as the description. For
            // example, a visible "Hold still" with a null audible text gives the description "Hold
            // still". A null view skips both assignments.
            view?.contentDescription = audible ?: visual
            return null
        }

        /**
         * Sets the text of the view getTitleText's triple returns to the second argument. No
         * accessibility announcement is made here.
         */
        private fun announceText(args: Array<Any?>): Any? {
            (dispatch(arrayOf<Any?>(args[0]), -233736704, 233736711,
                System.identityHashCode(args[0])) as AppCompatTextView).text = args[1] as String?
            return null
        }

        /**
         * Returns the current typeface of the title text view.
         */
        private fun loadTypeface(args: Array<Any?>): Any? =
            (dispatch(arrayOf<Any?>(args[0]), -233736704, 233736711,
                System.identityHashCode(args[0])) as AppCompatTextView).typeface

        /** The screen stays on while the capture runs. */
        private fun setupWindow(args: Array<Any?>): Any? {
            (args[0] as CodecProvider).window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            return null
        }

        /** Back to idle: the prompt's accessibility importance is the default again. */
        private fun releaseAccessibility(args: Array<Any?>): Any? {
            (dispatch(arrayOf<Any?>(args[0]), 1402287128, -1402287064,
                System.identityHashCode(args[0])) as AppCompatTextView).importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
            return null
        }

        /**
         * Only UI_MODE_NIGHT_YES counts as dark. UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED both
         * give true, so a device that does not report a night mode is treated as light.
         */
        private fun isLightTheme(args: Array<Any?>): Any? =
            ((args[0] as CodecProvider).resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) !=
                Configuration.UI_MODE_NIGHT_YES

        private fun applyPromptStyle(args: Array<Any?>): Any? {
            (dispatch(arrayOf<Any?>(args[0]), -1039352178, 1039352238,
                System.identityHashCode(args[0])) as AppCompatTextView).visibility = View.VISIBLE
            return null
        }

        /**
         * Looks the platform's status bar dimension up by name. getIdentifier returns 0 when it is
         * missing, and the height is then 0. Otherwise the value is in pixels, for example 72
         * where the dimension is 24 dp on a 3.0-density screen.
         */
        private fun getStatusBarHeight(args: Array<Any?>): Any? {
            val resources = (args[0] as CodecProvider).resources
            val id = resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (id > 0) resources.getDimensionPixelSize(id) else 0
        }

        /**
         * Converts dp to pixels with the screen density and truncates the result. For example, 16
         * dp at density 2.625 is 42.0, giving 42, and 10 dp gives 26.25, which becomes 26.
         */
        private fun scaledDimension(args: Array<Any?>): Any? =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (args[1] as Number).toFloat(),
                (args[0] as CodecProvider).resources.displayMetrics).toInt()

        /**
         * Runs the suspending handleEvent2 in the caller's thread with the Continuation passed in
         * the third slot. The result is Unit if the handler finishes, or COROUTINE_SUSPENDED if it
         * suspends; in that case the continuation is resumed when the handler completes.
         */
        @Suppress("UNCHECKED_CAST")
        private fun handleEvent2(args: Array<Any?>): Any? {
            val activity = args[0] as CodecProvider
            val item = args[1] as AnimationModels.GpaFlash
            return (suspend { handleEvent2(activity, item) })
                .startCoroutineUninterceptedOrReturn(args[2] as Continuation<Unit>)
        }

        /**
         * Same shape as the handler above, for a list of animation models. The call returns
         * COROUTINE_SUSPENDED while any item is still suspended.
         */
        @Suppress("UNCHECKED_CAST")
        private fun dispatchItems(args: Array<Any?>): Any? {
            val activity = args[0] as CodecProvider
            val items = args[1] as List<AnimationModels>
            return (suspend { activity.dispatchItems(items) })
                .startCoroutineUninterceptedOrReturn(args[2] as Continuation<Unit>)
        }

        /**
         * Unboxes the StartEndAnimation and hands it to the configureCallbacks extension, which
         * wires the face overlay's callbacks.
         */
        private fun configureCallbacks(args: Array<Any?>): Any? {
            (args[0] as CodecProvider).configureCallbacks(args[1] as AnimationModels.Animation.StartEndAnimation)
            return null
        }

        /**
         * Applies one Action. Idle makes resetProgress' call, Vibrate goes to
         * AccessCallback.dispatch with the activity's accessCallbackHolder,
         * SetHoverForegroundColor and EndColor set face overlay colours, and DoRecord goes to
         * onPackageEvent's triple. Other actions only step the counters.
         */
        private fun handleEvent3(args: Array<out Any?>): Any? {
            val activity: SessionActivity = args[0] as SessionActivity
            val action: AnimationModels.Action = args[1] as AnimationModels.Action

            // Both state counters advance on every call; some of their parities make a path fail on purpose.
            val entry = sessionIndex + 25
            sessionIndex2 = entry % 128
            // Throws whenever sessionIndex is odd; from the initial 0, entry is 25 and the call goes
            // on.
            if (entry % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }

            when (action) {
                AnimationModels.Action.Idle -> {
                    dispatch(arrayOf<Any?>(activity), 909956510, -909956482, System.identityHashCode(activity))
                    sessionIndex2 = (sessionIndex + 11) % 128
                    return null
                }

                is AnimationModels.Action.Vibrate -> {
                    val step = sessionIndex2
                    sessionIndex = (step + 3) % 128
                    // accessCallbackHolder is assigned in initCamera. A Vibrate action before that
                    // throws UninitializedPropertyAccessException.
                    val callback = activity.accessCallbackHolder
                    sessionIndex = (step + 47) % 128
                    AccessCallback.dispatch(
                        arrayOf<Any?>(
                            callback,
                            AnimationModels.Action.Vibrate.dispatch(
                                arrayOf<Any?>(action), -503469829, 503469832, System.identityHashCode(action)
                            )
                        ),
                        1464407905, -1464407903, System.identityHashCode(callback)
                    )
                    sessionIndex = (sessionIndex2 + 63) % 128
                    return null
                }

                is AnimationModels.Action.SetHoverForegroundColor -> {
                    val step = sessionIndex2 + 79
                    sessionIndex = step % 128
                    dispatch(
                        arrayOf<Any?>(activity), 2005536321, -2005536312, System.identityHashCode(activity)
                    ).let { it!! as FaceOverlayView }.setForegroundGColor(
                        AnimationModels.Action.SetHoverForegroundColor.dispatch(
                            arrayOf<Any?>(action), 538803326, -538803323, System.identityHashCode(action)
                        ) as Int
                    )
                    // This parity check runs after the colour is applied, so the view keeps the
                    // change even when it throws; with sessionIndex2 at 25, step is 104 and nothing
                    // is thrown.
                    if (step % 2 != 0) {
                        throw NullPointerException()
                    }
                    return null
                }

                is AnimationModels.Action.EndColor -> {
                    val step = sessionIndex2 + 105
                    sessionIndex = step % 128
                    dispatch(
                        arrayOf<Any?>(activity), 2005536321, -2005536312, System.identityHashCode(activity)
                    ).let { it!! as FaceOverlayView }.setHovalEndColor(
                        AnimationModels.Action.EndColor.dispatch(
                            arrayOf<Any?>(action), -782901222, 782901222, System.identityHashCode(action)
                        ) as Int
                    )
                    if (step % 2 != 0) {
                        throw ArithmeticException("/ by zero")
                    }
                    sessionIndex = (sessionIndex2 + 37) % 128
                    return null
                }

                is AnimationModels.Action.DoRecord -> {
                    // DoRecord is the only branch that falls through to the final counter step
                    // instead of returning inside its when branch.
                    val step = sessionIndex2 + 101
                    sessionIndex = step % 128
                    dispatch(
                        arrayOf<Any?>(activity, action), 791181883, -791181834, System.identityHashCode(activity)
                    )
                    if (step % 2 != 0) {
                        throw ArithmeticException("/ by zero")
                    }
                    sessionIndex2 = (sessionIndex + 111) % 128
                }

                else -> {}
            }
            sessionIndex = (sessionIndex2 + 81) % 128
            return null

        }

        /**
         * Both counters start at 0 and are written only as sums modulo 128, and they are shared by
         * every call to handleEvent3.
         */
        private var sessionIndex = 0
        private var sessionIndex2 = 0
    }
}

// Helpers of the CodecProvider activity: handling of a list of animation models and the setup
// of the face overlay callbacks. Members used here that are declared elsewhere:
//   fun dispatch(args: Array<Any?>, a: Int, b: Int, c: Int): Any?
//   fun hideViews(provider: CodecProvider)
//   FaceOverlayView.dispatchOp(args: Array<Any?>, a: Int, b: Int, c: Int): Any?
//   AnimationModels.Animation.StartEndAnimation.dispatch(args: Array<Any?>, a: Int, b: Int, c: Int): Any?
private suspend fun CodecProvider.dispatchItems(list: List<AnimationModels>) {
    // Handles the items strictly in list order. A GpaFlash item suspends until its handler
    // completes, so the items after it wait. Actions go to applyDoState's triple and Animations to
    // applyIntState's. Items of none of the three kinds are skipped.
    for (item in list) when (item) {
        is AnimationModels.Action -> CodecProvider.dispatch(arrayOf<Any?>(this, item), 1917261793, -1917261792, System.identityHashCode(this))
        // The GpaFlash handler suspends, so it gets the current continuation as its last argument
        is AnimationModels.GpaFlash -> suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            CodecProvider.dispatch(arrayOf<Any?>(this, item, continuation), 1666523159, -1666523129, System.identityHashCode(this))
        }
        is AnimationModels.Animation -> CodecProvider.dispatch(arrayOf<Any?>(this, item), 309584235, -309584167, System.identityHashCode(this))
    }
}

/**
 * Passes the face overlay a DelayedAction for this activity, a Runnable that runs hideViews when
 * it fires, and two Ints read from the animation. The first Int is also dispatchOp's fourth
 * argument.
 */
private fun CodecProvider.configureCallbacks(forItem: AnimationModels.Animation.StartEndAnimation) {
    val fov = CodecProvider.dispatch(arrayOf<Any?>(this), 2005536321, -2005536312, System.identityHashCode(this)) as FaceOverlayView
    val flashAnimDelay = DelayedAction(this)
    val endCallback = Runnable {
        CodecProvider.hideViews(this)
    }
    val first = AnimationModels.Animation.StartEndAnimation.dispatch(arrayOf<Any?>(forItem), 1327005980, -1327005980,
        System.identityHashCode(forItem)) as Int
    val second = AnimationModels.Animation.StartEndAnimation.dispatch(arrayOf<Any?>(forItem), 272766322, -272766318,
        System.identityHashCode(forItem)) as Int
    FaceOverlayView.dispatchOp(arrayOf<Any?>(fov, flashAnimDelay, endCallback, first, second), -248362606, 248362639, first)
}

/**
 * BackPressedCallback and handleEvent3 name the activity through this alias. Both names refer to
 * one type, so casting a CodecProvider to SessionActivity always succeeds.
 */
typealias SessionActivity = CodecProvider
