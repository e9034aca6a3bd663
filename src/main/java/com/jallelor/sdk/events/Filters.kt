package com.jallelor.sdk.events

/** The shader steps the GL preview can chain. */
object Filters {
    enum class FilterType {
        FLASHING_LITE,
        COMPOSED_LITE,
        SOBEL_LITE,
        COLOR_ADJUSTMENT_LITE,
        CROP,
        BLUR_WITH_HOVAL,
        VIGNETTE,
        ROUND_CORNERS_MASK
    }
}
