package com.jallelor.sdk.flow

import android.content.Context
import android.util.Size
import com.jallelor.sdk.core.Frame
import com.jallelor.sdk.core.exception.JalleLorException
import com.jallelor.sdk.crop.CropRect
import com.jallelor.sdk.crop.Exchange
import com.jallelor.sdk.crop.FaceFrameAnalyzer
import com.jallelor.sdk.switch_device.ConditionChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/** The camera view host as the orientation check calls it: it takes the errors raised against it. */
internal interface CameraView : CoroutineScope {
    val exceptionContext: Context

    /** Taps on the view. */
    val pointFlow: MutableSharedFlow<Exchange.PointEvent>

    /** The face guide's rects and the view's state events. */
    val rectFlow: MutableSharedFlow<Exchange.RectEvents>

    /** The crop rectangle of the preview. */
    val stateFlow: MutableStateFlow<CropRect>

    val isReady: ConditionChecker

    suspend fun dispatch(error: JalleLorException)

    suspend fun awaitPreview(preview: Any?): Any?

    fun applySize(size: Size)

    fun currentFrame(): Frame?

    fun previewState(): Any?

    /** What the face tracker checks before it forwards feature rects and analyses a frame. */
    val conditionChecker: TrackingConditions

    /** Takes each frame the face tracker analyses. */
    val frameProcessor: FaceFrameAnalyzer

    interface TrackingConditions {
        fun isFeatureTrackingEnabled(): Boolean

        fun isSwitchingDevice(): Boolean
    }
}
