package app.device

/**
 * The host whose process call ProcessContinuation re-enters when it resumes.
 */
internal interface Coordinator {
    suspend fun process(value: Any?, flag: Boolean)
}
