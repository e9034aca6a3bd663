/*
 * Forwards each collected DetectionFrame to its owning CameraView: it refreshes the owner's
 * config, emits capture, metering and error events built from the detection, then dispatches the
 * detection's camera frame with the current frame index.
 */
package com.jallelor.sdk.flow

import com.jallelor.sdk.crop.CaptureParams
import com.jallelor.sdk.crop.ErrorEvent
import com.jallelor.sdk.crop.MeteringAreaDefined
import kotlinx.coroutines.flow.FlowCollector

class EventCollector(private val owner: CameraView) : FlowCollector<DetectionFrame> {
    override suspend fun emit(value: DetectionFrame) {
        val detection = value
        owner.configStore().updateValues()
        // Without a current frame the detection is dropped, though only after the config refresh
        // above has run.
        val currentFrame = owner.getCurrentFrame() ?: return
        
        owner.captureFlow.emit(
            CaptureParams(
                roundTo = detection.getRoundTo(),
                useLongSize = false,
                timestamp = currentFrame.getTimestamp(),
                roi = detection.getRoi()
            )
        )
        owner.meteringFlow.emit(MeteringAreaDefined(detection.getRoi()))
        owner.errorFlow.emit(ErrorEvent(detection.isActive()))
        
        owner.dispatchSomethingToBeSet(
            detection.getCameraFrame(),
            currentFrame.getFrameIndex()
        )
    }
}
