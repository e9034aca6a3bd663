/*
 * Sends each store operation either to the ConfigHolder's main preferences or to one PrefsFile.
 */
package app.device

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/**
 * Store over one PrefsFile of a ConfigHolder, or over its main preferences when prefs is null.
 */
open class StorageSessionBase(
    private val storage: ConfigHolder,
    private val prefs: PrefsFile?
) : StoreBase() {

    /**
     * In the main preferences an empty string counts as absent, which matches how removeKey blanks
     * keys there.
     */
    override fun containsKey(key: String): Boolean =
        if (prefs == null) !storage.getString(key).isNullOrEmpty() else storage.contains(prefs, key)

    override fun getString(key: String): String? =
        if (prefs == null) storage.getString(key) else storage.read(prefs, key)

    override fun putString(key: String, value: String) {
        if (prefs == null) storage.putString(key, value) else storage.write(prefs, key, value)
    }

    override fun removeKey(key: String) {
        // The main preferences blank a key with an empty string instead of removing it.
        if (prefs == null) storage.putString(key, "") else storage.remove(prefs, key)
    }

    /**
     * Stores the value as JSON, which StorageIo.read can decode back.
     */
    fun <T> write(key: String, value: T, serializer: KSerializer<T>) {
        putString(key, Json.encodeToString(serializer, value))
    }
}
