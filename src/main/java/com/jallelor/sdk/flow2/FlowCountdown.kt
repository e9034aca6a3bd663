/*
 * Runs a two-second countdown with one-second ticks: late ticks show the GpaFlash animation, and
 * finishing cancels and resets the host's timer before launching CountdownEmitLambda on the host.
 */
package com.jallelor.sdk.flow2

import android.os.CountDownTimer
import com.jallelor.sdk.crop.AnimationModels
import kotlinx.coroutines.launch

internal class FlowCountdown(
    private val owner: FlashHost,
) : CountDownTimer(
    2000,
    1000,
) {
    override fun onFinish() {
        owner.takeTimer()?.cancel()
        owner.resetTimer()
        owner.launch(
            block = CountdownEmitLambda(owner),
        )
    }

    override fun onTick(
        millisUntilFinished: Long,
    ) {
        // Only ticks with 1000 ms or less remaining show the animation; a tick at 1500 ms skips
        // it.
        val showGpa = millisUntilFinished > 1000
        if (!showGpa) {
            owner.handleAnimation(
                AnimationModels.GpaFlash.Shown,
            )
        }
    }
}
