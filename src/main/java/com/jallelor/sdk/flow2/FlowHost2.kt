package com.jallelor.sdk.flow2

import android.os.CountDownTimer
import com.jallelor.sdk.crop.AnimationModels
import com.jallelor.sdk.crop.ViewStateMachine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

/** The capture screen's flash-countdown host that flow2's countdown drives. */
internal interface FlowHost2 : CoroutineScope {
    val sharedEvents: MutableSharedFlow<ViewStateMachine.EventType>

    fun takeTimer(): CountDownTimer?

    fun resetTimer()

    fun handleAnimation(animation: AnimationModels.GpaFlash)
}
