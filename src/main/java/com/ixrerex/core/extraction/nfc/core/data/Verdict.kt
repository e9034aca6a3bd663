package com.ixrerex.core.extraction.nfc.core.data

/**
 * The ordinals are what the data model reports; NOT_AVAILABLE (2) is also its value for a check
 * that never ran.
 */
enum class Verdict {
    SUCCESSFUL,
    FAILED,
    NOT_AVAILABLE,
    ERROR
}
