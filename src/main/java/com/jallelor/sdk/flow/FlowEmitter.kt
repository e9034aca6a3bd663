package com.jallelor.sdk.flow

import com.jallelor.sdk.crop.SetExposureLocked
import kotlinx.coroutines.CoroutineScope

/**
 * Each call emits one SetExposureLocked event carrying the fixed enabled flag.
 */
internal class FlowEmitter(
    private val flowSource: FaceCaptureScope,
    private val enabled: Boolean,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        flowSource.eventFlow.emit( SetExposureLocked(enabled) )
    }
}
