package com.jallelor.sdk.encoder

/**
 * What an encoded frame holds: the codec's configuration, a key frame or a delta frame.
 */
enum class Encoder {
    CONFIG,
    KEY_FRAME,
    FRAME
}
