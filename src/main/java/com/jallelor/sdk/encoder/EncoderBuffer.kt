/*
 * Maps a short codec name to its MIME type; any unmatched name, including a difference in case,
 * falls back to AVC.
 */
package com.jallelor.sdk.encoder

enum class EncoderBuffer(@JvmField val mimeType: String, @JvmField val codecName: String) {
    AVC("video/avc", "h264"),
    HEVC("video/hevc", "hevc");

    companion object {
        @JvmStatic
        fun fromName(name: String): EncoderBuffer = entries.firstOrNull { it.codecName == name } ?: AVC
    }
}
