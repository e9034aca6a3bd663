/*
 * Defines the shared base for a preview session: it holds the display config, the input and state
 * flows, the timer handler and the outbound command and error flows. Subclasses override the empty
 * lifecycle hooks, and emitActions pushes animation models into commands as one UpdateUi state.
 * The companion gives static entry points that read a session from an argument array.
 */
package com.jallelor.sdk.preview

import android.graphics.SurfaceTexture
import android.util.Size
import com.jallelor.sdk.cameray.CameraState
import com.jallelor.sdk.cameray.Orientation
import com.jallelor.sdk.crop.AnimationModels
import com.jallelor.sdk.crop.ViewResult
import com.jallelor.sdk.crop.ViewState
import com.jallelor.sdk.flow.Config
import com.jallelor.sdk.handlers.TimerHandler
import com.jallelor.sdk.utils.BaseCoroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Each constructor property is open, so a subclass may override it, and the coroutine scope runs
 * on the given dispatcher.
 */
internal abstract class PreviewSession(
    open val frameConfig: Config.DisplayState,
    open val numberEvents: MutableSharedFlow<Int>,
    open val surfaceTextures: MutableSharedFlow<SurfaceTexture?>,
    open val timerHandler: TimerHandler,
    open val previewSize: MutableStateFlow<Size>,
    open val zoomLevel: MutableStateFlow<Int>,
    open val orientation: MutableStateFlow<Orientation>,
    open val displayOrientation: MutableStateFlow<Orientation>,
    open val viewSize: StateFlow<Size>,
    open val cameraState: StateFlow<CameraState>,
    open val commands: MutableSharedFlow<ViewState>,
    open val errors: MutableSharedFlow<ViewResult>,
    open val statusMessage: StateFlow<String>,
    dispatcher: CoroutineDispatcher,
) : BaseCoroutineScope(dispatcher) {

    /**
     * Defaults to true, and a subclass may override it to report that it is not ready.
     */
    open val ready = true

    /** The session's options, which give the GL preview its look. */
    open val config: Config? = null

    /**
     * Starts false, and nothing in this class reads or sets it.
     */
    var enabled: Boolean = false

    /**
     * Each lifecycle hook here is a no-op, so a subclass that does not override one gets no
     * behaviour from it.
     */
    open fun start() {}
    open fun resetState() {}
    open fun refresh() {}
    open fun pulse() {}
    open fun finish() {}

    /**
     * tryEmit does not suspend: if commands has no buffer room, it returns false and the update is
     * dropped. An empty call still emits UpdateUi with an empty list.
     */
    fun emitActions(vararg actions: AnimationModels) {
        commands.tryEmit(ViewState.UpdateUi(actions.toList()))
    }

    /** The screen's layout options as the GL preview reads them. */
    interface Layout

    /**
     * dispatch reads only args[0], casting it to PreviewSession, so any other value there throws
     * ClassCastException.
     */
    companion object {
        /**
         * Key sum 0: whether the session is ready, which shows the screen's progress shimmer.
         */
        @JvmStatic
        fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? = (args[0] as PreviewSession).ready

        /**
         * The second value may be null, and it is kept as given in the Pair.
         */
        @JvmStatic
        fun pairOf(first: Int, second: Int?): Pair<Int, Int?> = Pair(first, second)
    }
}
