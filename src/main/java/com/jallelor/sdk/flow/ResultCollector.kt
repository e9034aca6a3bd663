package com.jallelor.sdk.flow

import com.jallelor.sdk.crop.CaptureConfig
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects capture results and, once both the preview value and the session
 * are available, hands capture params to the coordinator for submission.
 */
internal class ResultCollector(
    private val controller: CaptureCoordinator
) : FlowCollector<CaptureConfig> {

    override suspend fun emit(value: CaptureConfig) {
        // Any other CaptureConfig values are ignored.
        if (value is CaptureConfig.CaptureParams) {
            // A missing preview value or session drops this result; nothing queues it for a later
            // emit.
            val videoSource = controller.previewFlow.value ?: return
            val token = controller.sessionOf() ?: return
            controller.submitSession(value, videoSource, token)
        }
    }
}
