/*
 * Camera events are either a defined metering rectangle or a wrapped camera exception.
 */
package com.jallelor.sdk.crop

import android.graphics.RectF
import com.jallelor.sdk.core.exception.CameraException

/**
 * Sealed, so a when that covers both subclasses needs no else branch.
 */
internal sealed class CameraEvent {
    data class MeteringAreaDefined(
        val area: RectF
    ) : CameraEvent()

    data class Error(
        val exception: CameraException
    ) : CameraEvent()
}
