package com.jallelor.sdk.preview2

internal class SizePublisher(private val controller: CodecProvider) {
    /**
     * Getter re-reads controller.session on each access instead of caching one session.
     */
    private val session get() = CodecProvider.getVolatileState(controller)!!

    // Pushes the current preview size into the session's size flow
    suspend fun publishSize() {
        session.previewSize.emit(session.viewSize.value)
    }
}
