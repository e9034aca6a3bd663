/*
 * Emits the session's package index through the zoomLevel of its volatile state, throwing if that
 * state is null.
 */
package com.jallelor.sdk.preview2

internal class ProgressCollector(
    val session: CodecProvider,
) {
    suspend fun collectProgress() {
        val progress = CodecProvider.getVolatileState(session)!!.zoomLevel
        progress.emit(CodecProvider.getPackageIndex(session))
    }
}
