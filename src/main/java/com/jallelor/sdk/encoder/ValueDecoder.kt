package com.jallelor.sdk.encoder

import com.jallelor.sdk.cameray.CameraConfig

/**
 * The camera configuration as the strings ClientStart carries.
 */
object ValueDecoder {
    /**
     * The auto-exposure region's left, top, right and bottom; none when the configuration has no
     * region.
     */
    @JvmStatic
    fun toStringArray(config: CameraConfig): Array<String> =
        config.aeRegion?.let { arrayOf(it.left, it.top, it.right, it.bottom).map(Float::toString).toTypedArray() }
            ?: emptyArray()
}
