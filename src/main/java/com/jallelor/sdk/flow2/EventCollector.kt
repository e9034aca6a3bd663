/*
 * Relays events from a flow to a FlashHost, switching to Dispatchers.Main for every host call.
 * emit passes each value to emitOnMain, which maps each Event subtype to a state change, a step or
 * a reset.
 */
package com.jallelor.sdk.flow2

import com.jallelor.sdk.crop.AnimationModels
import com.jallelor.sdk.crop.Event
import com.jallelor.sdk.utils.Helpers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Turns each collected event into exactly one call on the FlashHost.
 */
internal class EventCollector(
    private val scope: CoroutineScope,
    private val collector: FlashHost
) : FlowCollector<Event.Event> {


    override suspend fun emit(value: Event.Event) {
        emitOnMain(value)
    }

    private suspend fun emitOnMain(event: Event.Event) {
        Helpers.nameOf(scope)
        // withContext suspends emit until the host call returns, so events reach the host one at a
        // time in collection order.
        withContext(Dispatchers.Main) {
            when (event) {
                is Event.Event.Failure -> {
                    collector.setState(AnimationModels.GpaFlash.Failed)
                }
                is Event.Event.Perform -> {
                    collector.performStep(FlashHost.Step.GPA_SUPPLEMENTARY_FRAME)
                }
                is Event.Event.Reset -> {
                    collector.reset()
                }
                is Event.Event.Brightness -> {
                    // A null brightnessFactor makes no host call; otherwise its value is converted
                    // with toFloat.
                    event.brightnessFactor?.run {
                        collector.setState(AnimationModels.GpaFlash.BrightnessState(toFloat()))
                    }
                }
            }
        }
    }
}
