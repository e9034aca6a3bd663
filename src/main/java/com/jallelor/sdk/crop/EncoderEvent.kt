package com.jallelor.sdk.crop

import com.jallelor.sdk.core.exception.JalleLorException

/**
 * What the video encoder reports: a session started, stopped or finished, or an error.
 */
sealed class EncoderEvent {
    object Started : EncoderEvent()

    object Stopped : EncoderEvent()

    object Finished : EncoderEvent()

    class Error(private val reason: JalleLorException) : EncoderEvent() {
        fun reason(): JalleLorException = reason
    }
}
