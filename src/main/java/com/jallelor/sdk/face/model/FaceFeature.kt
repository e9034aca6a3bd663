package com.jallelor.sdk.face.model

import android.graphics.RectF

/**
 * A face the detector found in a frame: where it is and its size, the value the light analysis
 * reads as "s".
 */
class FaceFeature(val boundingBox: RectF, val size: Double) {
    companion object {
        /** Selector 0 gives the bounding box, 1 the size. */
        @JvmStatic
        fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? {
            val feature = args[0] as FaceFeature
            return if (a + b == 0) feature.boundingBox else feature.size
        }
    }
}
