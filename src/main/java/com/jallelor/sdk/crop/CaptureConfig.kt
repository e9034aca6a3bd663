/*
 * Defines a sealed capture configuration whose only variant bundles a camera frame, mirroring
 * flag, rotation and optional bounds.
 */
package com.jallelor.sdk.crop

import android.graphics.RectF
import com.jallelor.sdk.cameray.CameraFrame

internal sealed class CaptureConfig {
    /**
     * As a data class, equality and copy cover all four fields; bounds defaults to null when
     * omitted.
     */
    data class CaptureParams(
        val camera: CameraFrame,
        val mirrored: Boolean,
        val rotation: Int,
        val bounds: RectF? = null
    ) : CaptureConfig() {
        /**
         * Replaces the generated data class string with custom labels; a missing bounds prints as
         * null.
         */
        override fun toString(): String =
            "new(new=$camera, do=$mirrored, if=$rotation, for=$bounds)"
    }
}
