package com.jallelor.sdk.flow

import com.jallelor.sdk.cameray.CameraState
import com.jallelor.sdk.session.SessionState

/**
 * As a singleton, this holds one shared pairing lambda that every caller reuses.
 */
internal object PairCollectLambda {
    /**
     * Transform that pairs the latest session state with the latest camera
     * state, so both can be collected together.
     */
    val combineStates: suspend (SessionState, CameraState) -> Pair<SessionState, CameraState> =
        { sessionState, cameraState -> Pair(sessionState, cameraState) }
}
