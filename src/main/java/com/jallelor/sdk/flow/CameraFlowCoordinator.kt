package com.jallelor.sdk.flow

import com.jallelor.sdk.cameray.CameraState
import com.jallelor.sdk.session.SessionState

/** Takes the session and camera states together and delivers the result they lead to. */
interface CameraFlowCoordinator {
    val pendingResult: Any?

    fun handleStates(sessionState: SessionState, cameraState: CameraState)

    suspend fun deliverPendingResult()
}
