/*
 * A data holder for a pass flag, an optional reason and an optional token.
 */
package com.jallelor.sdk.core

data class CoreError(
    val passed: Boolean,
    val reason: String?,
    val token: String?
)
