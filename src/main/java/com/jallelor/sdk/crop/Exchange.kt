package com.jallelor.sdk.crop

import android.graphics.Rect

/** Events the camera view hands to the capture screen's flows. */
internal object Exchange {

    sealed class RectEvents {
        /** The face guide's rects, in the order the overlay draws them. */
        data class RectEvent(val left: Rect, val top: Rect, val right: Rect, val bottom: Rect) : RectEvents()

        object UiStateFailed : RectEvents()

        class ErrorEvent(private val finished: Boolean) : RectEvents() {
            fun isFinished(): Boolean = finished
        }
    }

    data class PointEvent(val x: Double, val y: Double)

    /** A message the capture screen's flows exchange. */
    interface Message2
}
