package app.device

/**
 * SharedPreferences files that the SDK keeps apart from its main one.
 */
enum class PrefsFile {
    COLORBOX_GREY,
    COLORBOX_BLACK;

    fun fileName(): String = "inmobile_" + name.lowercase()
}
