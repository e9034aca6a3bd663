package com.jallelor.sdk.crop

/**
 * Equality and hashing derive only from the wrapped encodedFrame.
 */
internal data class FrameEncoded(val encodedFrame: EncodedFrame)
