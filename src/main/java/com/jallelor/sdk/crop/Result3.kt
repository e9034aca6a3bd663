package com.jallelor.sdk.crop

import android.graphics.RectF
import com.jallelor.sdk.core.exception.CameraException

/**
 * Either a metering area or a camera failure, so `when` can be exhaustive.
 */
internal sealed class Result3 {
    data class MeteringAreaDefined(
        val area: RectF
    ) : Result3()

    data class Error(
        val exception: CameraException
    ) : Result3()
}
