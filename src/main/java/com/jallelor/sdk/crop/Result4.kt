package com.jallelor.sdk.crop

import com.jallelor.sdk.core.exception.JalleLorException

/**
 * Sealed, so a when over Result4 can be exhaustive without an else branch.
 */
sealed class Result4 {
    data class Error(val exception: JalleLorException) : Result4()
}
