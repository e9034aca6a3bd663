package com.jallelor.sdk.preview2

import com.jallelor.sdk.core.exception.CameraPermissionException
import com.jallelor.sdk.crop.ViewResult

class CameraPermissionEmitter(private val owner: SessionActivity) {

    /**
     * Emits a camera permission failure to the owner's result flow.
     * */
    suspend fun emitCameraError() {
        // The emit call may suspend, so this must run inside a coroutine.
        CodecProvider.getVolatileState(owner)!!.errors.emit(ViewResult.Error(CameraPermissionException(owner)))
    }
}
