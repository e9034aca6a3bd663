package app.device

import android.content.ContentResolver
import android.provider.Settings

/**
 * Reads values of the system settings table; an unset name reads as null.
 */
class SettingsProvider(private val resolver: ContentResolver) {
    fun readString(name: String): String? = Settings.System.getString(resolver, name)
}
