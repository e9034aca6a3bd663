/*
 * Suspending wrapper that stores the progress value fixed at construction on its session through
 * CodecProvider.setProgress.
 */
package com.jallelor.sdk.preview2

internal class ProgressUpdater(
    private val session: CodecProvider,
    private val progress: Float
) {
    suspend fun performUpdate() {
        CodecProvider.setProgress(session, progress)
    }
}
