/*
 * The two scan modes, automatic and manual.
 */
package com.ixrerex.sdk.enums

enum class IxrerexScanMode {
    AUTO,
    MANUAL
}
