package app.device

import android.content.ContentResolver
import android.provider.Settings

/**
 * Reads values of the global settings table; an unset name reads as null.
 */
class GlobalSettings(private val resolver: ContentResolver) {
    fun getString(name: String): String? = Settings.Global.getString(resolver, name)
}
