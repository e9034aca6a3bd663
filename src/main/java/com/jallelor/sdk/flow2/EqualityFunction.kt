/*
 * Compares two possibly null messages by reference identity only, so distinct but equal-content
 * instances count as different.
 */
package com.jallelor.sdk.flow2

import com.jallelor.sdk.crop.Message

internal object EqualityFunction : Function2<Message?, Message?, Boolean> {
    private fun compare(a: Message?, b: Message?): Boolean {
        return a === b
    }

    override fun invoke(p1: Message?, p2: Message?): Boolean {
        return compare(p1, p2)
    }
}
