package app.device

/**
 * Reads the stored default TTS pitch.
 */
internal class DefaultPitchFetcher(private val preferences: GlobalSettings) {
    /**
     * Pitch is returned as the stored string, unparsed; callers convert it.
     */
    suspend fun fetch(): String? = preferences.getString("tts_default_pitch")
}
