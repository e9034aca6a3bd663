/*
 * Restarts the given FaceCaptureScope for every emitted Unit or null, and any other value fails
 * the cast.
 */
package com.jallelor.sdk.flow

import kotlinx.coroutines.flow.FlowCollector

internal class UnitCollector(private val `$this_apply`: FaceCaptureScope) : FlowCollector<Any?> {

	override suspend fun emit(value: Any?) {
		value as Unit?
		FaceCaptureScope.restart(`$this_apply`)
	}
}
