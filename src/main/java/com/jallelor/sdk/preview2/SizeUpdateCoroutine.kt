/*
 * A suspend function object that, when invoked, passes its stored size to updateSize on the
 * owner's break state.
 */
package com.jallelor.sdk.preview2

import android.util.Size
import kotlinx.coroutines.CoroutineScope

internal class SizeUpdateCoroutine(
    private val owner: SessionActivity,
    private val size: Size
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        SessionActivity.getBreakState(owner)!!.updateSize(size)
    }
}
