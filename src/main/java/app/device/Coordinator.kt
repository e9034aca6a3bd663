package app.device

/**
 * The host whose process call StateContinuation re-enters when it resumes.
 */
internal interface Coordinator {
    suspend fun process(value: Any?, flag: Boolean)
}
