/*
 * Stores string values in SharedPreferences: a main store reached by key alone, and one store per
 * PrefsFile, picked by the enum's position in filePreferences. Typed values are saved as Json
 * text, so a key must be read with the same serializer it was written with. Every change is
 * committed with apply, which updates memory at once and saves to disk in the background.
 */
package app.device

import android.content.SharedPreferences
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/**
 * Holds the SDK's stored values: the main preferences and one preferences file per PrefsFile.
 */
class ConfigHolder(
    val crypto: CryptoApi,
    private val preferences: SharedPreferences,
    private val filePreferences: List<SharedPreferences>,
) {

    /**
     * filePreferences must hold one store per PrefsFile, in declaration order; a shorter list
     * throws IndexOutOfBoundsException.
     */
    private fun file(prefs: PrefsFile): SharedPreferences = filePreferences[prefs.ordinal]

    fun getString(key: String): String? = preferences.getString(key, null)

    fun clear() {
        preferences.edit().clear().apply()
        filePreferences.forEach { it.edit().clear().apply() }
    }

    fun putString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    fun contains(prefs: PrefsFile, key: String): Boolean = file(prefs).contains(key)

    fun read(prefs: PrefsFile, key: String): String? = file(prefs).getString(key, null)

    fun readString(prefs: PrefsFile, key: String): String? = read(prefs, key)

    fun write(prefs: PrefsFile, key: String, value: String) {
        file(prefs).edit().putString(key, value).apply()
    }

    fun remove(prefs: PrefsFile, key: String) {
        file(prefs).edit().remove(key).apply()
    }

    /**
     * A missing key gives null, while stored text that is not valid for the serializer makes
     * decodeFromString throw.
     */
    fun <T> read(prefs: PrefsFile, key: String, serializer: KSerializer<T>): T? =
        read(prefs, key)?.let { Json.decodeFromString(serializer, it) }

    fun <T> write(prefs: PrefsFile, key: String, value: T, serializer: KSerializer<T>) {
        write(prefs, key, Json.encodeToString(serializer, value))
    }
}
