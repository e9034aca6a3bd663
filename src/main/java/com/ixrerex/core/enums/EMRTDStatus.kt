/*
 * Status values: not available, denied or verified.
 */
package com.ixrerex.core.enums

enum class EMRTDStatus {
    NOT_AVAILABLE,
    DENIED,
    VERIFIED
}
