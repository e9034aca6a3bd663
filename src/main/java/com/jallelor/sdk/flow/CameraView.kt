package com.jallelor.sdk.flow

import android.content.Context
import android.util.Size
import com.jallelor.sdk.core.Frame
import com.jallelor.sdk.core.exception.JalleLorException

/** The camera view host as the orientation check calls it: it takes the errors raised against it. */
interface CameraView {
    val exceptionContext: Context

    suspend fun dispatch(error: JalleLorException)

    suspend fun awaitPreview(preview: Any?): Any?

    fun applySize(size: Size)

    fun currentFrame(): Frame?

    fun previewState(): Any?
}
