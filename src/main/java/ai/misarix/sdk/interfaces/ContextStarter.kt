package ai.misarix.sdk.interfaces

import ai.misarix.sdk.SdkState
import android.content.Context

/**
 * Starts recording using the provided context.
 *
 * @property context The application context
 */
internal class ContextStarter(val context: Context) : suspend () -> Unit {
    override suspend fun invoke() = start()

    /**
     * Starts the recording process
     */
    suspend fun start() {
        // Recording starts with whatever Context this instance was built with.
        SdkState.recordingExecutor.startRecording(context)
    }
}
