package com.jallelor.sdk.preview2

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.jallelor.sdk.binding.ActivityBinding
import com.jallelor.sdk.cameray.Orientation
import com.jallelor.sdk.events.OverlayView
import com.jallelor.sdk.preview.PreviewSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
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
open class CodecProvider : AppCompatActivity(), CoroutineScope {
    /**
     * Starts as true, so observers see a loading state before any update arrives.
     */
    private val loadingState: MutableStateFlow<Boolean> = MutableStateFlow(true)
    /**
     * Stays null until set elsewhere in the class; the getter in case 69 returns it unchecked.
     */
    private var orientation: Orientation? = null
    private var displayState: Int = 0

    /**
     * Null until the views are bound; case 59 throws and the back handler fails if it is read
     * earlier.
     */
    private var presenter: ActivityBinding? = null
    private var viewModel: PreviewSession? = null

    companion object {
        // Counters mixed on every dispatched call
        private var stateIndex: Int = 0
        private var stateIndex2: Int = 0

        // Routes a call to the member selected by the value computed from key, mask and identityHash
        @JvmStatic
        fun dispatch(args: Array<Any?>, key: Int, mask: Int, identityHash: Int): Any? {
            val invertedMask = mask.inv()
            val combined = invertedMask or key
            // The selector is computed in Int arithmetic, which wraps silently on overflow. Each
            // branch returns directly, and any value not matched by a case falls through to
            // getResult. Every call in this file passes System.identityHashCode(activity) as
            // identityHash.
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
                    val activity = args[0] as CodecProvider
                    val scope = args[1] as CoroutineScope
                    val zero = 2 % 2
                    // These three coroutines start before the session null check. If the check
                    // throws, they keep running while the four launched after session.start()
                    // never start.
                    scope.launch(Dispatchers.Default) { activity.awaitCameraConfiguration() }
                    scope.launch(Dispatchers.Default) { activity.logPermissionState() }
                    scope.launch(Dispatchers.Default) { activity.hideMessageAfterTimeout() }
                    val session = activity.viewModel
                    // Reading viewModel while it is still null throws here, before
                    // session.start().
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
                    // Only the runOverlayLoop job is returned. The other six jobs are reachable
                    // only through the scope passed in args[1].
                    val job = scope.launch(Dispatchers.Default) { activity.runOverlayLoop() }
                    stateIndex = (stateIndex2 + 17) % 128
                    return job
                }
                12 -> {
                    val activity = args[0] as CodecProvider
                    val zero = 2 % 2
                    // Lets content draw behind the system bars, so the bars can be hidden without
                    // the layout jumping.
                    WindowCompat.setDecorFitsSystemWindows(activity.window, false)
                    WindowInsetsControllerCompat(activity.window, activity.getContentFrame()).run {
                        hide(WindowInsetsCompat.Type.systemBars())
                        // Hidden bars reappear temporarily on a swipe and then hide again.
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
                    // Casting to Number accepts any numeric boxed type for the resource id. A null
                    // here throws instead of being treated as absent.
                    val textRes = (args[1] as Number).toInt()
                    // This id is optional. When null, the forwarded extra text is null rather than
                    // a looked-up string.
                    val extraTextRes = args[2] as Int?
                    val zero = 2 % 2
                    stateIndex2 = (stateIndex + 0x69) % 128
                    // Throws Resources.NotFoundException if textRes does not name a string
                    // resource.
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
                    // Forwards the resolved strings, not the resource ids, together with the
                    // activity.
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
                    // Only the activity is forwarded; any further elements of args are dropped.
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
                    // Launched in the activity's own scope. Main.immediate runs observeState
                    // without a dispatch hop when this is already called on the main thread.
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
                    // Returned as a boxed Int; the caller has to cast it back.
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
                    // The branch depends on the parity of stateIndex2 + 1, so which visibility
                    // value is set varies with earlier dispatch history, not with the activity's
                    // own state. Both branches clear the text first.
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
                        ) as AppCompatTextView).visibility = 3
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
                    return configureCallbacks(args)
                }
                46 -> {
                    return checkLabelText(args)
                }
                47 -> {
                    return updateOverlayVisibility(args)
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
                    // Returns the mutable flow itself, so callers can both observe and change the
                    // loading state. It starts as true.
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
                    // Registered with the activity as lifecycle owner, so the callback is removed
                    // when the activity is destroyed.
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
                    // Unlike the session check in case 11, a null viewModel is returned as is, so
                    // callers must handle null.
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
                    // A missing binding throws here instead of returning null as the session
                    // getter does.
                    if (binding == null) {
                        stateIndex = (reduced + 0x19) % 128
                        throw UninitializedPropertyAccessException("")
                    } else {
                        stateIndex = (reduced + 0x53) % 128
                    }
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
                    // Permissions are requested first. Dispatchers.Main, unlike Main.immediate,
                    // always posts awaitPermissionResult to the main looper, so it starts after
                    // this call returns.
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
                    // May be null until an orientation has been recorded.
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
                    // Same lookup as in cases 24 and 67. The cast throws ClassCastException if the
                    // result is not an OverlayView.
                    val overlay = dispatch(
                        forwarded, -1612906484, 1612906488, System.identityHashCode(activity)
                    ) as OverlayView
                    stateIndex2 = (stateIndex + 69) % 128
                    return overlay
                }
                else -> {
                    return getResult(args)
                }
            }
        }

    }
}
