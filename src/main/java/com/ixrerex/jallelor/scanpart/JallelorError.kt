/*
 * Maps a library exception to an error code by comparing its runtime class's simple name with each
 * code's exceptionName. A null reason, or no matching code, gives GENERIC.
 */
package com.ixrerex.jallelor.scanpart

import com.jallelor.sdk.core.exception.JalleLorException
import ixrerex.jallelor.JallelorErrorCode

/**
 * Parse [JalleLorException] to library-internal [JallelorErrorCode]
 */
internal class JallelorError {
    companion object {
        fun fromJallelorException(exception: JalleLorException): JallelorErrorCode {
            return if (exception.reason != null) {
                JallelorErrorCode.codes.find {
                    it.exceptionName == exception::class.java.simpleName
                }
                    ?: JallelorErrorCode.GENERIC
            } else {
                // Exception without a reason
                JallelorErrorCode.GENERIC
            }
        }
    }
}
