/*
 * Suspends while forwarding each non-null view size from the owner's preview session to a
 * PreviewSizeCollector bound to the caller's coroutine scope.
 */
package com.jallelor.sdk.preview2

import android.util.Size
import com.jallelor.sdk.preview.PreviewSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

internal class SizeCollection(private val owner: SessionActivity) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Throws UninitializedPropertyAccessException when the owner has no session yet.
        val session: PreviewSession = SessionActivity.getVolatileState(owner) ?: throw UninitializedPropertyAccessException("")
        val viewSize: Flow<Size> = session.viewSize.filterNotNull()
        viewSize.collect(PreviewSizeCollector(scope, owner))
    }
}
