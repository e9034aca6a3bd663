/*
 * Suspend block that emits a camera-permission error into the session's volatile error stream,
 * ignoring the given scope.
 */
package com.jallelor.sdk.preview2

import com.jallelor.sdk.core.exception.CameraPermissionException
import com.jallelor.sdk.crop.ViewResult
import kotlinx.coroutines.CoroutineScope

internal class PermissionReporter(
    private val session: CodecProvider,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        reportPermissionError()
    }

    private suspend fun reportPermissionError() {
        // Throws NullPointerException if no volatile state exists for the session.
        CodecProvider.getVolatileState(session)!!.errors.emit(ViewResult.Error(CameraPermissionException(session)))
    }
}
