/*
 * Declares what a flash host exposes: a mutable shared flow of view-state-machine event types, an
 * event flow that CollectFlashEvents collects into an EventCollector, a nullable countdown timer
 * with reset, animation and state setters, a step action and reset.
 */
package com.jallelor.sdk.flow2

import android.os.CountDownTimer
import com.jallelor.sdk.crop.AnimationModels
import com.jallelor.sdk.crop.Event
import com.jallelor.sdk.crop.ViewStateMachine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/** The capture screen's flash host that flow2's countdown and event collectors drive. */
internal interface FlashHost : CoroutineScope {
    val sharedEvents: MutableSharedFlow<ViewStateMachine.EventType>
    val events: Flow<Event.Event>

    fun takeTimer(): CountDownTimer?

    fun resetTimer()

    fun handleAnimation(animation: AnimationModels.GpaFlash)

    fun setState(state: AnimationModels.GpaFlash)

    fun performStep(step: Step)

    fun reset()

    /**
     * Step has a single constant, so performStep can only be given GPA_SUPPLEMENTARY_FRAME.
     */
    enum class Step {
        GPA_SUPPLEMENTARY_FRAME
    }
}
