package com.jallelor.sdk.flow

import android.graphics.SurfaceTexture
import android.util.Size
import com.jallelor.sdk.cameray.CameraState
import com.jallelor.sdk.cameray.Orientation
import com.jallelor.sdk.crop.ViewResult
import com.jallelor.sdk.crop.ViewState
import com.jallelor.sdk.handlers.TimerHandler
import com.jallelor.sdk.preview.PreviewSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The capture screen's view model for one session: the screen shows the session's [commands],
 * reports its results into [errors] and hands the GL preview's surfaces to [surfaceTextures].
 */
internal class CapturePreview(
    timerHandler: TimerHandler,
    cameraState: CameraState,
    commands: MutableSharedFlow<ViewState>,
    override val config: Config,
) : PreviewSession(
    Config.DisplayState(""),
    MutableSharedFlow(extraBufferCapacity = 16),
    MutableSharedFlow(replay = 1),
    timerHandler,
    MutableStateFlow(Size(0, 0)),
    MutableStateFlow(0),
    MutableStateFlow(Orientation.PORTRAIT),
    MutableStateFlow(Orientation.PORTRAIT),
    MutableStateFlow(Size(0, 0)),
    MutableStateFlow(cameraState),
    commands,
    MutableSharedFlow<ViewResult>(extraBufferCapacity = 16),
    MutableStateFlow(""),
    Dispatchers.Default
) {
    /** The capture has not started: the screen's progress shimmer stays off. */
    override val ready = false
}
