/*
 * Four statistics of a series. As a data class, createTimestamp() and Unknown are both all-zero
 * and compare equal.
 */
package com.jallelor.sdk.utils

data class Payload(
    val average: Float,
    val minimum: Double,
    val maximum: Double,
    val std: Double
) {
    object TimestampFactory {
        @JvmStatic
        fun createTimestamp(): Payload = Payload(0.0f, 0.0, 0.0, 0.0)
    }

    companion object {
        @JvmField
        val Unknown = Payload(0.0f, 0.0, 0.0, 0.0)
    }
}
