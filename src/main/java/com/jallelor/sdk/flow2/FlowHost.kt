/*
 * Declares nullable crop, size and rotation flows, rect and point event flows, and calls that
 * publish or emit animations, set a stage and report point-event progress; the companion's
 * accessors are how CollectRectEvents and CollectPointEvents reach the two event flows.
 */
package com.jallelor.sdk.flow2

import android.util.Size
import com.jallelor.sdk.crop.AnimationModels
import com.jallelor.sdk.crop.CropRect
import com.jallelor.sdk.crop.Exchange
import kotlinx.coroutines.flow.Flow

/** The capture screen's crop, overlay and progress host that flow2's collectors feed. */
internal interface FlowHost {
    val frameFlow: Flow<CropRect?>
    val sizeFlow: Flow<Size?>
    val rotationFlow: Flow<Int?>
    val rectEvents: Flow<Exchange.RectEvents>
    val pointEvents: Flow<Exchange.PointEvent>

    fun publish(animation: AnimationModels)

    fun emitAction(action: AnimationModels)

    fun setStage(stage: Stage)

    fun progress(event: Exchange.PointEvent)

    /**
     * Stage has only LIVENESS_FINISH, so setStage can take just that value.
     */
    enum class Stage {
        LIVENESS_FINISH
    }

    companion object {
        fun rectEventsOf(host: FlowHost): Flow<Exchange.RectEvents> = host.rectEvents

        fun pointEventsOf(host: FlowHost): Flow<Exchange.PointEvent> = host.pointEvents
    }
}
