package com.jallelor.sdk.flow2

import com.jallelor.sdk.crop.AnimationModels.Animation.BlurProgress
import com.jallelor.sdk.crop.Exchange.PointEvent

/**
 * Pushes a blur animation derived from the progress of [progressItem] to the host.
 */
internal class ProgressLambda(
    private val host:         FlowHost,
    private val progressItem: PointEvent,
) {
    /**
     * Progress 0.25 gives blur 0.75, and progress 1.0 gives blur 0, removing it.
     */
    fun updateProgress() {
        // The blur is the inverse of the progress.
        val blurFromUi = 1.0f - progressItem.progress().toFloat()
        FlowHost.applyAnimation(host, BlurProgress(blurFromUi))
    }
}
