/*
 * Groups two Long time values, a supplementary flag and a nullable face rectangle.
 */
package com.jallelor.sdk.flow

import android.graphics.RectF

internal data class HeldFrameData(
    val startTimeFPS: Long,
    val timestamp: Long,
    val isSupplementary: Boolean,
    val faceRectFNormalised: RectF?,
)
