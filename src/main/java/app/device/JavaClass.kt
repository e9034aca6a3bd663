package app.device

/**
 * Writes the stats keys back to storage.
 */
object JavaClass {
    fun saveKeys(ids: Set<String>?, storage: ConfigHolder) {
        ids ?: return
        storage.write(PrefsFile.COLORBOX_GREY, StatsKeyRegistry.API_STATS_KEY, ids.joinToString("\n"))
    }
}
