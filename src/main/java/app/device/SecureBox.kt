package app.device

/**
 * Store of the SDK state flags and init parameters.
 */
class SecureBox(storage: ConfigHolder) : StorageSessionBase(storage, PrefsFile.COLORBOX_GREY) {

    override fun getString(key: String): String = super.getString(key) ?: ""

    fun getBoolean(key: String): Boolean? = super.getString(key)?.toBooleanStrictOrNull()

    fun putBoolean(key: String, value: Boolean) {
        putString(key, value.toString())
    }
}
