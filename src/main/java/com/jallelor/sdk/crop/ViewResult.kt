package com.jallelor.sdk.crop

import com.jallelor.sdk.core.exception.JalleLorException

/**
 * Sealed, so a when over Pending, Done and Error is exhaustive.
 */
sealed class ViewResult {
    object Pending: ViewResult()
    object Done: ViewResult()
    data class Error(val exception: JalleLorException): ViewResult()
}
