package com.jallelor.sdk.animation

import android.content.Context
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.view.ViewGroup

public class FaceOverlayView(context: Context) : ViewGroup(context) {

    private var guideState: GuideState? = null
    private var guideBounds: RectF? = null
    private var isAnimating: Boolean = false
    private var animationProgress: Float = 0f
    private var isFading: Boolean = false
    private var fadeProgress: Float = 0f
    private var isDismissing: Boolean = false
    private var phase: Phase? = null
    private var viewRect: Rect? = null
    private var screenRect: Rect? = null
    private var isDirty: Boolean = true
    private var currentShape: PathShape = PathShape()
    private var startShape: PathShape? = null
    private var targetShape: PathShape? = null
    private var outerPath: Path? = null
    private var innerPath: Path? = null
    private val clipRect: Rect
    private var primaryColor: Int = 0
    private var secondaryColor: Int = 0
    private val defaultPrimaryColor: Int
    private val defaultSecondaryColor: Int
    private val fillPaint: Paint
    private val strokePaint: Paint
    private val maskPaint: Paint
    private val borderPaint: Paint
    private val glowPaint: Paint
    private val linePaint: Paint
    private val dashPaint: Paint
    private var fromValues: FloatArray? = null
    private var toValues: FloatArray? = null
    private var interpolation: Float = 0f
    private var isFrozen: Boolean = false
    private val overlayPaint: Paint

    public companion object {
        // Counters for generated branch checks
        private var branchCounter: Int = 1
        private var branchState: Int = 0

        init {
            // With branchCounter at its initial 1, sum is 1 + 21 = 22.
            val sum = branchCounter + 0x15
            // 22 % 128 leaves branchState at 22; for any non-negative sum the result stays within
            // 0 to 127.
            branchState = sum % 128
            // Since 22 is even, this check passes and initialization completes; an exception
            // thrown here would stop the class from initializing, so FaceOverlayView could not be
            // used.
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }
}
