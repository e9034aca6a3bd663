package com.jallelor.sdk.preview2

import kotlinx.coroutines.CoroutineScope

internal class StatusLambda(private val owner: CodecProvider) {
    /**
     * Collects the status messages of the owner's preview session and hands each one to a [TextCollector].
     */
    public suspend operator fun invoke(scope: CoroutineScope) {
        // The owner's session must be set before invoking; a null state throws before collecting
        // anything.
        val previewSession = CodecProvider.getVolatileState(owner) ?: throw UninitializedPropertyAccessException("")
        previewSession.statusMessage.collect(TextCollector(owner))
    }
}
