package com.jallelor.sdk.flow

import com.jallelor.sdk.cameray.Orientation
import kotlinx.coroutines.flow.FlowCollector

internal class OrientationFilter(

    private val collector: FlowCollector<Orientation?>

) : FlowCollector<Orientation?> {

    /**
     * Emit the orientation only if the value is non-null and not ignored.
     */
    override suspend fun emit(value: Orientation?) {

        // The wrapped collector never receives null, although its type allows null.
        value?.takeIf { !it.isIgnored() }

            ?.run { collector.emit(this) }

        return
    }
}
