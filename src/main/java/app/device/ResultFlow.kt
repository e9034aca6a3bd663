package app.device

/**
 * Receives the work of one provider run; each submitted task writes its values into one collector.
 */
class ResultFlow {
    private val collector = DataCollector()

    suspend fun submit(task: suspend (DataCollector) -> Unit) {
        task(collector)
    }

    fun values(): Map<String, Any?> = collector.values()
}
