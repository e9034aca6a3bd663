/*
 * Takes nullable preview sizes from a flow and, for each one, switches to the main dispatcher to
 * run a size update against the codec provider.
 */
package com.jallelor.sdk.preview2

import android.util.Size
import com.jallelor.sdk.utils.Helpers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class PreviewSizeCollector(
    private val scope: CoroutineScope,
    private val controller: CodecProvider
) : FlowCollector<Size?> {

    override suspend fun emit(size: Size?) {
        onPreviewSize(size)
    }

    private suspend fun onPreviewSize(previewSize: Size?) {
        // log tag and message are built but not used
        Helpers.logTag(scope)
        "Camera previewSize received $previewSize"
        Helpers.logTag(scope)
        // emit suspends until this main-thread update returns; a null size throws
        // NullPointerException here, before any dispatch.
        withContext(Dispatchers.Main, SizeUpdateCoroutine(controller, previewSize!!))
    }
}
