package com.jallelor.sdk.crop

import com.jallelor.sdk.core.exception.JalleLorException

/**
 * Sealed, so a when over Pending, Done and Error is exhaustive.
 */
sealed class Result2 {
    object Pending: Result2()
    object Done: Result2()
    data class Error(val exception: JalleLorException): Result2()
}
