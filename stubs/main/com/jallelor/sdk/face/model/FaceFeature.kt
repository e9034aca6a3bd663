// Stand-in for the face-detection engine's result model (the ML engine is not in this tree): the
// face's bounding box in the analysed bitmap and how confidently the stand-in detector found it.
package com.jallelor.sdk.face.model

import android.graphics.RectF

class FaceFeature(val boundingBox: RectF, val confidence: Double) {
    companion object {
        /** a + b = 0: the bounding box; otherwise the confidence. */
        @JvmStatic
        fun dispatch(args: Array<Any?>, a: Int, b: Int, seed: Int): Any? {
            val feature = args[0] as FaceFeature
            return if (a + b == 0) feature.boundingBox else feature.confidence
        }
    }
}
