package com.jallelor.sdk.crop

import com.jallelor.sdk.core.exception.JalleLorException

/**
 * Sealed, so a when over ScannerEvent can be exhaustive without an else branch.
 */
sealed class ScannerEvent {
    data class Error(val exception: JalleLorException) : ScannerEvent()
}
