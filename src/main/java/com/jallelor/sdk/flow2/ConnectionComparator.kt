/*
 * Treats two update events as equal only when both references point to the same instance.
 */
package com.jallelor.sdk.flow2

import com.jallelor.sdk.crop.Event

internal object ConnectionComparator :
    (Event.Update, Event.Update) -> Boolean {
    override fun invoke(
        a: Event.Update,
        b: Event.Update,
    ): Boolean = a === b
}
