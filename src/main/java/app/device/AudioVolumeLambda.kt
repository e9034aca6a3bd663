/*
 * Reads the current volume of the system audio stream and returns it as text, or null when no
 * AudioManager service is available.
 */
package app.device

import android.media.AudioManager
import androidx.core.content.ContextCompat

private class AudioVolumeLambda(
    private val context: EvaluatorContext
) {

    suspend operator fun invoke(): String? {
        val audioManager: AudioManager? = ContextCompat.getSystemService(context.appContext(), AudioManager::class.java)

        return audioManager?.getStreamVolume(AudioManager.STREAM_SYSTEM)?.toString()
    }
}
